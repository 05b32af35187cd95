/*
 * Wraps an IPosService so that callers can query and configure the POS secure hardware, open and
 * close card reader channels, drive card and PSAM slots, and load keys. Most methods build a hex
 * command string, convert it to bytes and send it through posService.transceive. The last two
 * response bytes are read as a status word, where 0x9000 means success. On success, some methods
 * re-decode the payload as text or hex inside the same CommandResponseData. The rest call
 * dedicated service methods instead. The only shared state is the posService reference, and each
 * method checks it for null before use.
 */
package com.cylalix.smartpos.tysmartposapi.pos.deviceapi;

import android.os.RemoteException;
import android.util.Log;

import com.cylalix.smartpos.service.CommandResponseData;
import com.cylalix.smartpos.service.DeviceInfo;
import com.cylalix.smartpos.service.IPosService;
import com.cylalix.smartpos.utils.GPMethods;

import java.util.Arrays;

public class DeviceApi {

    /**
     * Taken from the runtime class, so a subclass logs under its own simple name rather than
     * "DeviceApi".
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * May be null; every method then skips the service call and returns a default
     * CommandResponseData, null, false or 0 instead of throwing.
     */
    private IPosService posService;

    public DeviceApi(IPosService posService) {
        this.posService = posService;
    }

    /**
     * 获取设备SN号
     */
    public String getDeviceSN() {
        // Stays null when the service is absent, returns no DeviceInfo, or throws; the exception
        // is only printed.
        String sn = null;
        try {
            if (posService != null) {
                DeviceInfo deviceInfo = posService.getDeviceSN();
                if (deviceInfo != null) {
                    sn = deviceInfo.getSn();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sn;
    }

    /**
     * 获取设备PN号
     */
    public CommandResponseData getDevicePN() {
        // On 0x9000 the payload's first byte is read as a tag and the second as a length. The
        // remaining bytes are decoded as text, so a payload 01 03 'A' 'B' 'C' yields "ABC".
        String command = "FE01010300";
        CommandResponseData commandResponseData = handleCmd(command);
        if (commandResponseData.getStatusCode() == 0x9000) {
            byte[] data = (byte[])commandResponseData.getData();
            byte tag = data[0];
            byte length = data[1];
            // The value runs to the end of the payload, not to the length byte, so the slice is
            // taken by position rather than by the declared length.
            byte[] value = Arrays.copyOfRange(data, 2, data.length);
            commandResponseData.setData(new String(value));
        }

        return commandResponseData;
    }

    /**
     * 获取设备KSN号
     */
    public CommandResponseData getDeviceKSN() {
        // Parsed the same way as getDevicePN: two header bytes are skipped and the rest is turned
        // into a String.
        String command = "FE01010900";
        CommandResponseData commandResponseData = handleCmd(command);
        if (commandResponseData.getStatusCode() == 0x9000) {
            byte[] data = (byte[])commandResponseData.getData();
            byte tag = data[0];
            byte length = data[1];
            byte[] value = Arrays.copyOfRange(data, 2, data.length);
            commandResponseData.setData(new String(value));
        }

        return commandResponseData;
    }

    /**
     * 查询商户号和终端号
     */
    public CommandResponseData getMerchantAndTerminalNo() {
        String command = "F0B0010000";
        CommandResponseData commandResponseData = handleCmd(command);
        if (commandResponseData.getStatusCode() == 0x9000) {
            // The whole payload is decoded as text with the platform default charset, with no
            // header bytes skipped.
            commandResponseData.setData(new String((byte[])commandResponseData.getData()));
        }

        return commandResponseData;
    }

    /**
     * 更新商户号和终端号
     */
    public CommandResponseData updateMerchantAndTerminalNo(String merchantNo, String terminalNo) {
        CommandResponseData commandResponseData = new CommandResponseData();
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("F0F80000");
            // The length field counts characters of the two inputs, so a 15-character merchant
            // number plus an 8-character terminal number gives 23. A null input adds nothing and
            // is not appended.
            int len = 0;
            if (merchantNo != null) {
                len += merchantNo.length();
            }
            if (terminalNo != null) {
                len += terminalNo.length();
            }
            String lenStr = GPMethods.Int2HexStr(len, 2);
            sb.append(lenStr);

            if (merchantNo != null) {
                sb.append(GPMethods.str2HexStr(merchantNo));
            }
            if (terminalNo != null) {
                sb.append(GPMethods.str2HexStr(terminalNo));
            }
            String command = sb.toString();
            Log.d(TAG, "updateTerminNoAndMerchNo command: " + command);

            byte[] res = null;
            if (posService != null) {
                res = posService.transceive(GPMethods.str2bytes(command));
            }
            if (res != null && res.length > 0) {
                // Only the status word is kept; any payload bytes before it are discarded, so
                // getData is left unset.
                byte[] statusCode = Arrays.copyOfRange(res, res.length - 2, res.length);
                commandResponseData.setStatusCode(GPMethods.bytes2Int(statusCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return commandResponseData;
    }

    /**
     * 查询当前批次号和流水号
     */
    public CommandResponseData getBatchAndFlowNo() {
        String command = "F0A400FF00";
        CommandResponseData commandResponseData = handleCmd(command);
        if (commandResponseData.getStatusCode() == 0x9000) {
            commandResponseData.setData(GPMethods.bytesToHexString((byte[])commandResponseData.getData()));
        }
        return commandResponseData;
    }

    /**
     * 更新当前批次号和流水号
     */
    public CommandResponseData updateBatchAndFlowNo(String batchNo, String flowNo) {
        CommandResponseData commandResponseData = new CommandResponseData();
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("F0A401FF");
            int len = 0;
            if (batchNo != null) {
                len += batchNo.length();
            }
            if (flowNo != null) {
                len += flowNo.length();
            }
            // The inputs are appended as-is into the hex command text, so each pair of characters
            // is one byte. That is why the length is halved: two 6-character strings give 12
            // characters and a length of 6.
            String lenStr = GPMethods.Int2HexStr(len / 2, 2);
            sb.append(lenStr);

            if (batchNo != null) {
                sb.append(batchNo);
            }
            if (flowNo != null) {
                sb.append(flowNo);
            }

            String command = sb.toString();
            Log.d(TAG, "updateBatchAndFlowNo command: " + command);


            byte[] res = null;
            if (posService != null) {
                res = posService.transceive(GPMethods.str2bytes(command));
            }
            if (res != null && res.length > 0) {
                byte[] statusCode = Arrays.copyOfRange(res, res.length - 2, res.length);
                commandResponseData.setStatusCode(GPMethods.bytes2Int(statusCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return commandResponseData;
    }

    /**
     * 保存参数到设备上
     * @return 0
     */
    public int saveSystemFile(String fileName, String fileContent) {
        try {
            if (posService != null) {
                posService.saveSystemFile(fileName, fileContent);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 读取参数
     * @return null
     */
    public String loadSystemFile(String fileName) {
        try {
            if (posService != null) {
                posService.loadSystemFile(fileName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 打开读卡器
     * @param msr           是否打开磁条卡模块
     * @param ic            是否打开IC卡模块
     * @param contactlessIc 是否打开非接卡模块
     * @return              true - 打开成功，false - 打开失败
     */
    public boolean openReader(boolean msr, boolean ic, boolean contactlessIc) {
        try {
            CommandResponseData comRes = null;

            // Channels are opened in the fixed order magnetic stripe, IC, contactless. The first
            // one that returns null or a status other than 0x9000 stops the sequence. If no flag
            // is set, the method returns true without calling the service.
            if (msr) {
                if (posService != null) {
                    comRes = posService.subCommonOpenMsc();
                    Log.d(TAG, "打开磁条卡通道:" + (comRes == null ? "null" : comRes.getStatusCode()));
                }
                if (comRes == null || comRes.getStatusCode() != 0x9000) {
                    // All three channels are closed on failure, including ones not requested or
                    // not yet opened, so no half-open state is left behind.
                    closeReader(true, true, true);
                    return false;
                }
            }

            if (ic) {
                if (posService != null) {
                    comRes = posService.subCommonOpenIC();
                    Log.d(TAG, "打开IC卡通道:" + (comRes== null ? "null" : comRes.getStatusCode()));
                }
                if (comRes == null || comRes.getStatusCode() != 0x9000) {
                    closeReader(true, true, true);
                    return false;
                }
            }

            if (contactlessIc) {
                if (posService != null) {
                    comRes = posService.subCommonOpenNFC();
                    Log.d(TAG, "打开NFC通道:" + (comRes == null ? "null" : comRes.getStatusCode()));
                }
                if (comRes == null || comRes.getStatusCode() != 0x9000) {
                    closeReader(true, true, true);
                    return false;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            closeReader(true, true, true);
            return false;
        }

        return true;
    }

    /**
     * 关闭读卡器
     * @param msr           是否关闭磁条卡模块
     * @param ic            是否关闭IC卡模块
     * @param contactlessIc 是否关闭非接卡模块
     * @return              true - 关闭成功，false - 关闭失败
     */
    public boolean closeReader(boolean msr, boolean ic, boolean contactlessIc) {
        // Starts false, so calling with all flags false returns false.
        boolean operResult = false;

        try {
            CommandResponseData comRes = null;
            if (msr) {
                if (posService != null) {
                    comRes = posService.subCommonCloseMsc();
                    Log.d(TAG, "关闭磁条卡通道:" + (comRes == null ? "null" : comRes.getStatusCode()));
                }

                // comRes carries over from the previous step. The result becomes true as soon as
                // any requested channel closes with 0x9000, and a later failure only logs an error
                // without resetting it.
                if (comRes != null && comRes.getStatusCode() == 0x9000) {
                    operResult = true;
                }else{
                    Log.e(TAG, "关闭磁条卡通道失败");
                }
            }

            if (ic) {
                if (posService != null) {
                    comRes = posService.subCommonCloseIC();
                    Log.d(TAG, "关闭IC卡通道:" + (comRes == null ? "null" : comRes.getStatusCode()));
                }
                if (comRes != null && comRes.getStatusCode() == 0x9000) {
                    operResult = true;
                }else{
                    Log.e(TAG, "关闭IC卡通道失败");
                }
            }

            if (contactlessIc) {
                if (posService != null) {
                    comRes = posService.subCommonCloseNFC();
                    Log.d(TAG, "关闭NFC通道:" + (comRes == null ? "null" : comRes.getStatusCode()));
                }
                if (comRes != null && comRes.getStatusCode() == 0x9000) {
                    operResult = true;
                }else{
                    Log.e(TAG, "关闭非接卡通道失败");
                }
            }
        } catch (RemoteException e) {
            // A RemoteException stops the remaining close calls and forces the result to false,
            // even if an earlier channel closed.
            e.printStackTrace();
            operResult = false;
        }



        return operResult;
    }

    /**
     * 上电
     * @return 执行结果。0x9000-成功
     */
    public CommandResponseData powerOn() {
        String command = "FB28000000";
        CommandResponseData commandResponseData = handleCmd(command);
        // On success the payload, such as the card's power-on reply, is returned as a hex string.
        if (commandResponseData.getStatusCode() == 0x9000) {
            commandResponseData.setData(GPMethods.bytesToHexString((byte[])commandResponseData.getData()));
        }
        return commandResponseData;
    }

    /**
     * 下电
     * @return 执行结果。0x9000-成功
     */
    public CommandResponseData powerOff() {
        CommandResponseData commandResponseData = new CommandResponseData();
        try {
            // powerOff, halt, active and isCardExists share this pattern: a fixed five-byte
            // command whose reply sets only the status word, never the data.
            String command = "FB29000000";

            byte[] res = null;
            if (posService != null) {
                res = posService.transceive(GPMethods.str2bytes(command));
            }
            if (res != null && res.length > 0) {
                Log.d(TAG, "powerOff res: " + GPMethods.bytesToHexString(res));
                byte[] statusCode = Arrays.copyOfRange(res, res.length - 2, res.length);
                commandResponseData.setStatusCode(GPMethods.bytes2Int(statusCode));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return commandResponseData;
    }

    /**
     * 休眠
     * @return 执行结果。0x9000-成功
     */
    public CommandResponseData halt() {
        CommandResponseData commandResponseData = new CommandResponseData();
        try {
            String command = "FB35000000";

            byte[] res = null;
            if (posService != null) {
                res = posService.transceive(GPMethods.str2bytes(command));
            }
            if (res != null && res.length > 0) {
                Log.d(TAG, "halt res: " + GPMethods.bytesToHexString(res));
                byte[] statusCode = Arrays.copyOfRange(res, res.length - 2, res.length);
                commandResponseData.setStatusCode(GPMethods.bytes2Int(statusCode));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return commandResponseData;
    }

    /**
     * 激活
     * @return 执行结果。0x9000-成功
     */
    public CommandResponseData active() {
        CommandResponseData commandResponseData = new CommandResponseData();
        try {
            String command = "FB36000000";

            byte[] res = null;
            if (posService != null) {
                res = posService.transceive(GPMethods.str2bytes(command));
            }
            if (res != null && res.length > 0) {
                Log.d(TAG, "active res: " + GPMethods.bytesToHexString(res));
                byte[] statusCode = Arrays.copyOfRange(res, res.length - 2, res.length);
                commandResponseData.setStatusCode(GPMethods.bytes2Int(statusCode));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return commandResponseData;
    }

    /**
     * 检测卡是否存在
     * @return 执行结果。0x9000-成功
     */
    public CommandResponseData isCardExists() {
        CommandResponseData commandResponseData = new CommandResponseData();
        try {
            String command = "FB22000000";

            byte[] res = null;
            if (posService != null) {
                res = posService.transceive(GPMethods.str2bytes(command));
            }
            if (res != null && res.length > 0) {
                Log.d(TAG, "isCardExists res: " + GPMethods.bytesToHexString(res));
                byte[] statusCode = Arrays.copyOfRange(res, res.length - 2, res.length);
                commandResponseData.setStatusCode(GPMethods.bytes2Int(statusCode));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return commandResponseData;
    }

    /**
     * 发送透传数据
     * @param cmd   透传数据，由指令按照APDU的规范组成
     * @return      返回执行结果
     */
    public CommandResponseData transmit(byte[] cmd) {
        return handleCmd(GPMethods.bytesToHexString(cmd));
    }

    /**
     * 上电PSAM卡
     * @param id 	卡槽ID（0x01-0x03）。对应执行SAM卡1/2/3的上电。
     * @return 执行结果。0x9000-成功
     */
    public CommandResponseData openPSAMCard(int id) {
        String command = null;
        // Slot ids 1, 2 and 3 select the fourth byte 0x08, 0x10 and 0x20, one bit per slot. On
        // 0x9000 the reply payload is returned as hex.
        if (id == 1) {
            command = "FB5D000800";
        }
        if (id == 2) {
            command = "FB5D001000";
        }
        if (id == 3) {
            command = "FB5D002000";
        }
        CommandResponseData commandResponseData = handleCmd(command);
        if (commandResponseData.getStatusCode() == 0x9000) {
            commandResponseData.setData(GPMethods.bytesToHexString((byte[])commandResponseData.getData()));
        }

        return commandResponseData;
    }

    /**
     * 下电PSAM卡
     * @param id ID（0x01-0x03）。对应为SAM卡1/2/3的下电。
     * @return 执行结果。0x9000-成功
     */
    public CommandResponseData closePSAMCard(int id) {
        CommandResponseData commandResponseData = new CommandResponseData();
        try {
            String command = "FB5D010800";
            byte[] cmdBytes = GPMethods.str2bytes(command);
            // The template already holds 0x08, so any id other than 2 or 3 powers off slot 1.
            if (id == 1) {
                cmdBytes[3] = 0x08;
            }
            if (id == 2) {
                cmdBytes[3] = 0x10;
            }
            if (id == 3) {
                cmdBytes[3] = 0x20;
            }

            byte[] res = null;
            if (posService != null) {
                res = posService.transceive(cmdBytes);
            }
            if (res != null && res.length > 0) {
                Log.d(TAG, "closePSAMCard res: " + GPMethods.bytesToHexString(res));
                byte[] statusCode = Arrays.copyOfRange(res, res.length - 2, res.length);
                commandResponseData.setStatusCode(GPMethods.bytes2Int(statusCode));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return commandResponseData;
    }

    /**
     * 选择密钥组
     */
    public CommandResponseData selectKeyGroup(int index) {
        CommandResponseData commandResponseData = new CommandResponseData();
        try {
            String command = "f05800000100";

            byte[] cmdBytes = GPMethods.str2bytes(command);
            // The key group index replaces the single data byte after the length byte 01. The cast
            // keeps only the low 8 bits, so index 256 is sent as 0.
            cmdBytes[5] = (byte)index;

            byte[] res = null;
            if (posService != null) {
                res = posService.transceive(cmdBytes);
            }
            if (res != null && res.length > 0) {
                Log.d(TAG, "selectKeyGroup res: " + GPMethods.bytesToHexString(res));
                byte[] statusCode = Arrays.copyOfRange(res, res.length - 2, res.length);
                commandResponseData.setStatusCode(GPMethods.bytes2Int(statusCode));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return commandResponseData;
    }

    /**
     * 更新主密钥
     * @param checkValue 此字段不为空时，更新主密钥的指令为 mainKey+checkValue；为空时由主密钥计算
     */
    public CommandResponseData updateMainKey(String mainKey, String checkValue) {
        String wholeKey = null;
        // Without a check value, the main key is processed by desecb with the all-ff constant. A
        // check value is then taken as the first 8 hex characters of the desecb result of mainKey
        // and the zero string, and appended to the processed key.
        if (checkValue == null) {
            String encMainKey = GPMethods.desecb("ffffffffffffffffffffffffffffffff", mainKey, 0);
            String cv = GPMethods.desecb(mainKey, "00000000000000000000000000000000", 0).substring(0, 8);
            wholeKey = encMainKey + cv;
        } else {
            wholeKey = mainKey + checkValue;
        }

        CommandResponseData comRes = null;
        try {
            if (posService != null) {
                comRes = posService.subCommonUpdateMasterKey(wholeKey);
            }

            if (comRes != null) {
                Log.e(TAG, "update main key response code:" + GPMethods.Int2HexStr(comRes.getStatusCode(), 4));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when the service is absent or the call throws, so callers must null-check
        // before reading the status.
        return comRes;
    }

    /**
     * 更新工作密钥
     * @param type 0-MAK 1-TDK 2-PIK
     * @param checkValue 更新工作密钥的数据为 key+checkValue
     */
    public CommandResponseData updateWorkKey(int type, String key, String checkValue) {
        String wholeKey = key + checkValue;

        CommandResponseData comRes = null;
        try {
            if (posService != null) {
                // Type 0 selects MAK, 1 selects TDK and 2 selects PIK. Any other value makes no
                // service call, and the method returns null.
                if (type == 2) {
                    comRes = posService.subCommonUpdatePIK(wholeKey);
                }
                if (type == 0) {
                    comRes = posService.subCommonUpdateMAK(wholeKey);
                }
                if (type == 1) {
                    comRes = posService.subCommonUpdateTDK(wholeKey);
                }
            }

            if (comRes != null) {
                Log.e(TAG, "update work key response code:" + GPMethods.Int2HexStr(comRes.getStatusCode(), 4));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return comRes;
    }

    /**
     * 获取随机数，8个字节
     */
    public CommandResponseData getRandom() {
        String command = "fe84000008";
        CommandResponseData commandResponseData = handleCmd(command);
        if (commandResponseData.getStatusCode() == 0x9000) {
            commandResponseData.setData(GPMethods.bytesToHexString((byte[])commandResponseData.getData()));
        }

        return commandResponseData;
    }

    /**
     * 加密数据
     * @param keyId 密钥索引
     * @param data 数据内容
     * @param calMode 计算模式
     */
    public CommandResponseData encryptData(int keyId, byte[] data, int calMode) {
        String command = "f0bb000000";
        byte[] cmdBytes = GPMethods.str2bytes(command);
        // The key index, calculation mode and data length overwrite bytes 2, 3 and 4 of the
        // header. An 8-byte input with keyId 1 and calMode 0 gives f0 bb 01 00 08 followed by the
        // 8 data bytes, 13 bytes in all. Lengths above 255 do not fit the single length byte.
        cmdBytes[2] = (byte)keyId;
        cmdBytes[3] = (byte)calMode;
        cmdBytes[4] = (byte)data.length;
        // Grows the array so the data can be copied in after the 5-byte header.
        cmdBytes = Arrays.copyOf(cmdBytes, cmdBytes.length + data.length);
        System.arraycopy(data, 0, cmdBytes, 5, data.length);

        CommandResponseData commandResponseData = handleCmd(GPMethods.bytesToHexString(cmdBytes));
        if (commandResponseData.getStatusCode() == 0x9000) {
            commandResponseData.setData(GPMethods.bytesToHexString((byte[])commandResponseData.getData()));
        }
        return commandResponseData;
    }

    /**
     * 更新终端交易密钥
     */
    public CommandResponseData updateTransKey(String transKey) {
        // The four commands run in order, and each runs only if the previous one returned 0x9000.
        // The returned object is the response of the last command that ran, so a failure reports
        // the status of the step that failed.
        CommandResponseData commandResponseData = handleCmd("f0b1000100");
        if (commandResponseData.getStatusCode() == 0x9000) {
            // 选择应用
            commandResponseData = handleCmd("00A404000D51444F4E452D5041592D303031");
            if (commandResponseData.getStatusCode() == 0x9000) {
                // 导入密钥
                String command = "80D40B0000";
                byte[] cmdBytes = GPMethods.str2bytes(command);
                // transKey is hex text, so its byte count is half its length: a 32-character key
                // sets the length byte to 0x10.
                cmdBytes[cmdBytes.length - 1] = (byte)(transKey.length() / 2);
                command = GPMethods.bytesToHexString(cmdBytes);
                commandResponseData = handleCmd(command+transKey);
                if (commandResponseData.getStatusCode() == 0x9000) {
                    // Sent only after the key import succeeds, as the final step of the sequence.
                    commandResponseData = handleCmd("f0b2000100");
                }
            }
        }

        return commandResponseData;
    }

    /**
     * 写入自定义数据
     * @param position 写入位置
     * @param data    数据内容
     * @return 执行结果。0x9000-成功
     */
    public CommandResponseData writeCustomData(int position, String data) {
        String command = "f0ec000100";
        byte[] cmdBytes = GPMethods.str2bytes(command);
        cmdBytes[2] = (byte)position;
        if (data != null && data.length() > 0) {
            // The text is encoded with the platform default charset, and the byte count, not the
            // character count, goes into the length byte.
            byte[] dataBytes = data.getBytes();
            cmdBytes[4] = (byte)dataBytes.length;
            cmdBytes = Arrays.copyOf(cmdBytes, cmdBytes.length + dataBytes.length);
            System.arraycopy(dataBytes, 0, cmdBytes, 5, dataBytes.length);
        }

        return handleCmd(GPMethods.bytesToHexString(cmdBytes));
    }

    /**
     * 读取自定义数据
     * @param position 读取位置
     * @return 执行结果。0x9000-成功
     */
    public CommandResponseData readCustomData(int position) {
        String command = "f0ec000000";
        byte[] cmdBytes = GPMethods.str2bytes(command);
        // The position goes into byte 2 as in writeCustomData. On 0x9000 the payload is decoded as
        // text with the default charset.
        cmdBytes[2] = (byte)position;

        CommandResponseData commandResponseData = handleCmd(GPMethods.bytesToHexString(cmdBytes));
        if (commandResponseData.getStatusCode() == 0x9000) {
            commandResponseData.setData(new String((byte[])commandResponseData.getData()));
        }
        return commandResponseData;
    }

    /**
     * handle command
     */
    private CommandResponseData handleCmd(String cmd) {
        // Shared by most command methods. The returned object is always non-null, but it keeps its
        // constructed defaults when the service is absent, the reply is null or empty, or an
        // exception is caught.
        CommandResponseData commandResponseData = new CommandResponseData();
        try {
            byte[] res = null;
            if (posService != null) {
                res = posService.transceive(GPMethods.str2bytes(cmd));
            }
            if (res != null && res.length > 0) {
                Log.d(TAG, "transceive res: " + GPMethods.bytesToHexString(res));
                int len = res.length;
                // The status word is the last two bytes. For a reply 12 34 90 00, the status is
                // 0x9000 and the data is 12 34.
                byte[] statusCode = Arrays.copyOfRange(res, len - 2, len);
                commandResponseData.setStatusCode(GPMethods.bytes2Int(statusCode));

                // Data is attached only on 9000. On any other status, callers see the status code
                // with no data, and their casts of getData run only after this same check.
                if (statusCode[0] == (byte)0x90 && statusCode[1] == (byte)0x00) {
                    byte[] data = Arrays.copyOfRange(res, 0, len - 2);
                    commandResponseData.setData(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return commandResponseData;
    }
}
