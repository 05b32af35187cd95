/*
 * Gives one shared entry point to card readers backed by a DeviceApi, plus a TerminalApi for
 * card-search callbacks. openReader opens the requested channels in a fixed order: magnetic
 * stripe, then IC, then NFC. It stops at the first response that is missing or does not carry
 * status 0x9000, and in that case closes all three channels; closeReader reports whether any
 * requested close succeeded. A static CardAtr holds the last ATR parsed from a device response
 * buffer, and getAtr returns it as hex. The remaining methods pass calls through to DeviceApi,
 * narrowing int sector, block and key arguments to bytes.
 */
package com.cylalix.smartpos.tysmartposapi.inner.helper;

import com.cylalix.smartpos.emv.function.EmvTerminalImpl;
import com.cylalix.smartpos.tysmartposapi.ccid.listener.TYCardSearchedListener;
import com.cylalix.smartpos.tysmartposapi.inner.api.DeviceApi;
import com.cylalix.smartpos.tysmartposapi.inner.api.TerminalApi;
import com.cylalix.smartpos.tysmartposapi.inner.model.ATR;
import com.cylalix.smartpos.tysmartposapi.inner.model.CardInfo;
import com.cylalix.smartpos.tysmartposapi.inner.model.CommandResponseData;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;

import java.util.Arrays;

public class CardReaderHelper {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Static, so one ATR value is shared by all callers; setAtr replaces it and getAtr reads it.
     */
    public static final CardAtr cardAtr = new CardAtr();

    public static class CardAtr {
        private final ATR atr;

        public CardAtr() {
            atr = new ATR();
        }

        public byte[] getAtr() {
            return atr.getAtr();
        }

        /**
         * 第5字节为ATR长度，其后为ATR数据
         */
        public void setAtr(byte[] datas) {
            if (datas != null) {
                int atrLen = 0;
                if (datas.length >= 5) {
                    atrLen = datas[4];

                    if (atrLen > 0)
                        atr.setAtr(Arrays.copyOfRange(datas, 5, 5 + atrLen));
                    else
                        atr.setAtr(null);
                } else {
                    atr.setAtr(null);
                }
            } else {
                atr.setAtr(null);
            }
        }
    }

    private static CardReaderHelper mCardReaderHelper;

    private final DeviceApi mDeviceApi;
    private final TerminalApi mTerminalApi;

    /**
     * 获取实例对象,获取单例对象
     */
    public static CardReaderHelper getInstance(DeviceApi deviceApi, TerminalApi terminalApi) {
        if (mCardReaderHelper == null) {
            synchronized (CardReaderHelper.class) {
                if (mCardReaderHelper == null) {
                    mCardReaderHelper = new CardReaderHelper(deviceApi, terminalApi);
                }
            }
        }
        return mCardReaderHelper;
    }

    private CardReaderHelper(DeviceApi deviceApi, TerminalApi terminalApi) {
        mDeviceApi = deviceApi;
        mTerminalApi = terminalApi;
    }

    /**
     * Clears the static isRF and isIC flags of EmvTerminalImpl before opening anything. Returns
     * true only if every requested channel answered 0x9000; with all three flags false, nothing is
     * sent and the result is true.
     */
    public boolean openReader(boolean isMSR, boolean isIC, boolean isRF) {
        EmvTerminalImpl.isRF = false;
        EmvTerminalImpl.isIC = false;
        // With no mDeviceApi, comRes stays null and the first requested channel fails.
        CommandResponseData comRes = null;
        if (isMSR) {
            if (mDeviceApi != null) {
                comRes = mDeviceApi.openMsc();
                TYLog.d(TAG, "打开磁条卡通道:" + (comRes == null ? "null" : comRes.getStatusCode()));
            }
            // A missing response or a status other than 0x9000 counts as failure. On failure all
            // three channels are closed, not just those opened so far.
            if (comRes == null || comRes.getStatusCode() != 0x9000) {
                closeReader(true, true, true);
                return false;
            }
        }
        // comRes still holds the previous channel's response here, but the check only runs after
        // this channel's own call replaces it whenever mDeviceApi exists.
        if (isIC) {
            if (mDeviceApi != null) {
                comRes = mDeviceApi.openIC();
                TYLog.d(TAG, "打开IC卡通道:" + (comRes == null ? "null" : comRes.getStatusCode()));
            }
            if (comRes == null || comRes.getStatusCode() != 0x9000) {
                closeReader(true, true, true);
                return false;
            }
        }
        if (isRF) {
            if (mDeviceApi != null) {
                comRes = mDeviceApi.openNFC();
                TYLog.d(TAG, "打开NFC通道:" + (comRes == null ? "null" : comRes.getStatusCode()));
            }
            if (comRes == null || comRes.getStatusCode() != 0x9000) {
                closeReader(true, true, true);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null when no ATR is stored, otherwise the hex string of the stored bytes.
     */
    public String getAtr() {
        return cardAtr.getAtr() == null ? null : GPMethods.bytesToHexString(cardAtr.getAtr());
    }

    /**
     * Tries every requested channel even after a failure. Returns true if at least one close
     * answered 0x9000, and false when none was requested or all failed; a missing mDeviceApi
     * leaves comRes null, so each requested channel is logged as a failure.
     */
    public boolean closeReader(boolean isMSR, boolean isIC, boolean isRF) {
        boolean operResult = false;
        CommandResponseData comRes = null;
        if (isMSR) {
            if (mDeviceApi != null) {
                comRes = mDeviceApi.closeMsc();
                TYLog.d(TAG, "关闭磁条卡通道:" + (comRes == null ? "null" : comRes.getStatusCode()));
            }
            if (comRes != null && comRes.getStatusCode() == 0x9000) {
                operResult = true;
            } else {
                TYLog.e(TAG, "关闭磁条卡通道失败");
            }
        }
        if (isIC) {
            if (mDeviceApi != null) {
                comRes = mDeviceApi.closeIC();
                TYLog.d(TAG, "关闭IC卡通道:" + (comRes == null ? "null" : comRes.getStatusCode()));
            }
            if (comRes != null && comRes.getStatusCode() == 0x9000) {
                operResult = true;
            } else {
                TYLog.e(TAG, "关闭IC卡通道失败");
            }
        }
        if (isRF) {
            if (mDeviceApi != null) {
                comRes = mDeviceApi.closeNFC();
                TYLog.d(TAG, "关闭NFC通道:" + (comRes == null ? "null" : comRes.getStatusCode()));
            }
            if (comRes != null && comRes.getStatusCode() == 0x9000) {
                operResult = true;
            } else {
                TYLog.e(TAG, "关闭非接卡通道失败");
            }
        }
        return operResult;
    }

    /**
     * Passes the listener straight to TerminalApi, so card-search events are delivered there.
     */
    public void setCardSearchedListener(TYCardSearchedListener cardSearchedListener) {
        mTerminalApi.setCardSearchedListener(cardSearchedListener);
    }

    /**
     * 获取磁道数据，使用默认的密钥索引(密钥组 * 5 + 1)
     */
    public CardInfo subCommonGetMscData() {
        // Default key index: for example, key group 2 gives 2 * 5 + 1 = 11.
        int portNumber = mDeviceApi.getKeyGroup() * 5 + 1;

        return subCommonGetMscData(portNumber);
    }

    public CardInfo subCommonGetMscData(int portNumber) {
        return mDeviceApi.getMscDataEx(portNumber);
    }

    /**
     * 设置获取的二磁道数据是否加密
     *
     * @param b true为加密，false为明文
     */
    public boolean isTrackEncrypt(boolean b) {
        return mDeviceApi.isTrackEncrypt(b);
    }

    public CommandResponseData powerOn() {
        // Powers on the IC card in slot 0; isCardExists and powerOff use the same slot.
        CommandResponseData res = mDeviceApi.icPowerOn((byte) 0);
        return res;
    }

    public CommandResponseData powerOff() {
        return mDeviceApi.icPowerOff((byte) 0);
    }

    public CommandResponseData halt() {
        return mDeviceApi.nfcHalt();
    }

    public CommandResponseData active() {
        CommandResponseData res = mDeviceApi.nfcActive();
        return res;
    }

    public CommandResponseData isCardExists() {
        return mDeviceApi.isCardExists((byte) 0);
    }

    public CommandResponseData getRfCardATR() {
        return mDeviceApi.getRfCardATR();
    }

    /**
     * 将数据与IC进行交互
     *
     * @param indata send data
     */
    public CommandResponseData transmitIC(byte[] indata) {
        return mDeviceApi.transmitIC(indata);
    }

    /**
     * 非接与卡片传输指令
     *
     * @param indata send data
     */
    public CommandResponseData transmitRF(byte[] indata) {
        return mDeviceApi.transmitRF(indata);
    }

    /**
     * 打开PSAM卡通道
     *
     * @param channelType PSAM卡通道号
     */
    public CommandResponseData openPSAMCard(int channelType) {
        return mDeviceApi.openPSAMCard(channelType);
    }

    /**
     * 关闭PSAM卡通道
     *
     * @param channelType PSAM卡通道号
     */
    public CommandResponseData closePSAMCard(int channelType) {
        return mDeviceApi.closePSAMCard(channelType);
    }

    /**
     * psam卡交互
     *
     * @param channelType PSAM卡通道号
     * @param command     指令
     */
    public CommandResponseData transmitPSAM(int channelType, byte[] command) {
        return mDeviceApi.transmitPSAM(channelType, command);
    }

    /**
     * 校验密钥
     *
     * @param selectSector 要验证的扇区
     * @param password     密码
     * @param keyType      密钥类型
     */
    public CommandResponseData verifyKey(int selectSector, byte[] password, int keyType) {
        // The int arguments are narrowed to bytes, and keyType is passed before password in the
        // DeviceApi call.
        return mDeviceApi.verifyKey((byte) selectSector, (byte) keyType, password);
    }

    /**
     * 读取的块
     *
     * @param selectSector  要读取的扇区
     * @param blockOfSector 要读取的块
     */
    public CommandResponseData readBlock(int selectSector, int blockOfSector) {
        // Sector and block keep only their low 8 bits; for example, sector 300 becomes 44.
        return mDeviceApi.readBlock((byte) selectSector, (byte) blockOfSector);
    }

    /**
     * 向块写数据
     *
     * @param selectSector  要写入的扇区
     * @param blockOfSector 要写入的块
     * @param indata        要写入的数据
     */
    public CommandResponseData writeBlock(int selectSector, int blockOfSector, byte[] indata) {
        return mDeviceApi.writeBlock((byte) selectSector, (byte) blockOfSector, indata);
    }

    /**
     * 读取值
     *
     * @param selectSector  要读取的扇区
     * @param blockOfSector 要读取的块
     */
    public CommandResponseData readValue(int selectSector, int blockOfSector) {
        return mDeviceApi.readValue((byte) selectSector, (byte) blockOfSector);
    }

    /**
     * 写入值
     *
     * @param selectSector  要写入的扇区
     * @param blockOfSector 要写入的块
     * @param indata        要写入的值
     */
    public CommandResponseData writeValue(int selectSector, int blockOfSector, byte[] indata) {
        return mDeviceApi.writeValue((byte) selectSector, (byte) blockOfSector, indata);
    }

    /**
     * 增加值
     *
     * @param selectSector  扇区
     * @param blockOfSector 块
     * @param indata        要增加的值(取低字节)
     */
    public CommandResponseData increaseValue(int selectSector, int blockOfSector, int indata) {
        // Only the low byte of the amount is sent: 300 becomes 0x2C (44), and 256 becomes 0.
        return mDeviceApi.increaseValue((byte) selectSector, (byte) blockOfSector, new byte[]{(byte) indata});
    }

    /**
     * 减少值
     *
     * @param selectSector  扇区
     * @param blockOfSector 块
     * @param indata        要减少的值(取低字节)
     */
    public CommandResponseData decreaseValue(int selectSector, int blockOfSector, int indata) {
        return mDeviceApi.decreaseValue((byte) selectSector, (byte) blockOfSector, new byte[]{(byte) indata});
    }

    /**
     * The block number is narrowed to a byte in the same way as the sector and block arguments.
     */
    public CommandResponseData readMifareUltralightCard(int selectBlock) {
        return mDeviceApi.readMifareUltralightCard((byte) selectBlock);
    }

    public CommandResponseData writeMifareUltralightCard(int selectBlock, byte[] indata) {
        return mDeviceApi.writeMifareUltralightCard((byte) selectBlock, indata);
    }

    /**
     * 加密二磁道数据，使用默认的密钥索引(密钥组 * 5 + 1)
     *
     * @param encData 要加密的数据
     */
    public CommandResponseData subCommonEncTrack2Data(String encData) {
        // Uses the same default key index rule as subCommonGetMscData, then encrypts with that
        // index.
        int portNumber = mDeviceApi.getKeyGroup() * 5 + 1;
        return subCommonEncTrack2Data(portNumber, encData);
    }

    /**
     * 加密二磁道数据
     *
     * @param portNumber 密钥索引
     * @param encData    要加密的数据
     */
    public CommandResponseData subCommonEncTrack2Data(int portNumber, String encData) {
        return mDeviceApi.encryptTrack2Data(portNumber, encData);
    }
}
