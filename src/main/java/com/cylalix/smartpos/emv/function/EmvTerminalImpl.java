/*
 * Implements the EmvTerminalInter callbacks by routing each request to one of four places:
 * TerminalApi for stored configuration, keys and AIDs, DeviceApi for card APDUs and crypto, the
 * registered EMVTransListener for user decisions, and a separate PIN pad app when the listener
 * supplies no offline PIN. emvKernelConfig builds a fixed 17-byte parameter block from defaults
 * and then overrides it from a TLV configuration; tags that have no slot in the block go to
 * EmvInterface.emvSetTlv instead. Three static fields are shared by every instance. isIC and isRF
 * select which AID list emvGetTerminalAID reads, and count marks the first application selection
 * of a transaction. setListener must run before emvAppConfirm, emvLicenseConfirm, emvInputPIN and
 * emvInputAmount, because these call the listener directly. The log, packet and delay methods only
 * log and report success.
 */
package com.cylalix.smartpos.emv.function;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cylalix.smartpos.emv.inter.EmvInterface;
import com.cylalix.smartpos.emv.inter.EmvTerminalInter;
import com.cylalix.smartpos.emv.trade.Tag;
import com.cylalix.smartpos.tysmartposapi.ccid.model.PosEvent;
import com.cylalix.smartpos.tysmartposapi.impl.PinPadDeviceImpl;
import com.cylalix.smartpos.tysmartposapi.inner.api.DeviceApi;
import com.cylalix.smartpos.tysmartposapi.inner.api.TerminalApi;
import com.cylalix.smartpos.tysmartposapi.inner.model.CommandResponseData;
import com.cylalix.smartpos.tysmartposapi.inner.model.PINResult;
import com.cylalix.smartpos.tysmartposapi.modules.emv.EMVTransListener;
import com.cylalix.smartpos.tysmartposapi.modules.pinpad.PinPadResult;
import com.cylalix.smartpos.tysmartposapi.modules.pinpad.PinPadResultListener;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;
import com.cylalix.smartpos.tysmartposapi.utils.tlv.Tlv;
import com.cylalix.smartpos.tysmartposapi.utils.tlv.TlvUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public class EmvTerminalImpl implements EmvTerminalInter, Tag {
    private final String TAG = EmvTerminalImpl.class.getSimpleName();

    private final DeviceApi mDeviceApi;
    private final TerminalApi mTerminalApi;
    private final Context mContext;
    /**
     * Singleton from EmvInterface; only emvKernelConfig uses it, to hand over configuration tags
     * that do not fit the fixed byte block.
     */
    private final EmvInterface mEmvInter;
    /**
     * Set only by setListener. emvDispMsg and emvCardNoConfirm test it for null; the other callers
     * use it directly.
     */
    private EMVTransListener mEmvTransListener;
    /**
     * Static, so the count is shared by all instances. It counts successful emvAppConfirm calls
     * since the last setListener, and only the value 0 makes the selection "first".
     */
    private static int count = 0;
    
    /**
     * Public static flags that code outside this class sets to pick the AID list.
     * emvGetTerminalAID checks isIC before isRF, so the IC list wins when both are true.
     */
    public static boolean isIC = false;
    public static boolean isRF = false;
    /**
     * ******************************************************************************************************************
     * **************** EMV终端相关接口实现begin *****************************************************************************
     * ******************************************************************************************************************
     */
    public EmvTerminalImpl(DeviceApi deviceApi, TerminalApi termianlApi, Context context) {
        mDeviceApi = deviceApi;
        mTerminalApi = termianlApi;
        mContext = context;
        mEmvInter = EmvInterface.getInstance();
        // Creating an instance clears both shared flags. Until other code sets one of them again,
        // AID lookups use the generic list from getAids.
        isIC = false;
        isRF = false;
    }

    // 设置监听
    @Override
    public void setListener(EMVTransListener emvTransListener) {
        final String METHOD_NAME = "setListener";
        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");

        mEmvTransListener = emvTransListener;
        // Each transaction sets its listener, so its first application selection counts as first.
        count = 0;

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
    }

    /**
     * 初始化EMV内核
     *
     * @param pucData 内核配置数据
     */
    @Override
    public int emvKernelConfig(byte[] pucData) {
        final String METHOD_NAME = "emvKernelConfig";
        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");
        // Write cursor for the default block. It advances through indices 0 to 16, so pucData must
        // hold at least 17 bytes or the writes below throw ArrayIndexOutOfBoundsException.
        int i = 0;

        // BYTE 0: 终端类型 (9F35)
        pucData[i++] = (byte) 0x22;
        // BYTE 1-3: 终端性能 (9F33)
        pucData[i++] = (byte) 0x60;
        pucData[i++] = (byte) 0xD8;
        pucData[i++] = (byte) 0xC8;
        // BYTE 4-8: 附加终端性能 (9F40)
        pucData[i++] = (byte) 0x60;
        pucData[i++] = (byte) 0x00;
        pucData[i++] = (byte) 0xF0;
        pucData[i++] = (byte) 0x20;
        pucData[i++] = (byte) 0x01;
        // BYTE 9-10: 终端国家代码 (9F1A)
        pucData[i++] = (byte) 0x01;
        pucData[i++] = (byte) 0x56;
        // BYTE 11-12: 交易货币代码 (5F2A)
        pucData[i++] = (byte) 0x01;
        pucData[i++] = (byte) 0x56;
        // BYTE 13: DF69
        pucData[i++] = (byte) 0x00;

        // Bytes 14 to 16 are always zero: no configuration tag maps to these positions.
        pucData[i++] = (byte) 0x00;
        pucData[i++] = (byte) 0x00;
        pucData[i++] = (byte) 0x00;

        int res = 0;
        List<Tlv> tlvs = null;

        // 读取本地参数配置
        if (mTerminalApi.isFileExist("/data/system/termConfig.txt")) {
            String termConfig = mTerminalApi.loadSystemFile("/data/system/termConfig.txt");
            // Both sources hold the configuration as one TLV string in hex text, which
            // builderTlvList splits into tag/value entries.
            tlvs = TlvUtils.builderTlvList(termConfig);
        } else {
            try {
                Properties properties = new Properties();
                try (InputStream inputStream = mContext.getAssets().open("termConfig.properties")) {
                    properties.load(inputStream);
                }
                String termConfig = properties.getProperty("termConfig");
                tlvs = TlvUtils.builderTlvList(termConfig);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (tlvs != null && tlvs.size() > 0) {
            for (Tlv tlv : tlvs) {
                // Tags arrive as hex text, e.g. "9F1A" parses to 0x9F1A and matches that case.
                // Values are decoded from hex into raw bytes.
                int tag = Integer.parseInt(tlv.getTag(), 16);
                byte[] value = GPMethods.str2bytes(tlv.getValue());
                switch (tag) {
                    case 0x9F35:
                        // Each fixed-slot tag copies exactly as many value bytes as its slot
                        // holds; a shorter value throws ArrayIndexOutOfBoundsException, and any
                        // extra bytes are ignored.
                        pucData[0] = value[0];
                        break;

                    case 0x9F33:
                        pucData[1] = value[0];
                        pucData[2] = value[1];
                        pucData[3] = value[2];
                        break;

                    case 0x9F1A:
                        pucData[9] = value[0];
                        pucData[10] = value[1];
                        break;

                    case 0x5F2A:
                        pucData[11] = value[0];
                        pucData[12] = value[1];
                        break;

                    case 0xDF69:
                        pucData[13] = value[0];
                        break;

                    case 0x9F40:
                        pucData[4] = value[0];
                        pucData[5] = value[1];
                        pucData[6] = value[2];
                        pucData[7] = value[3];
                        pucData[8] = value[4];
                        break;

                    default:
                        // Any other tag goes straight to the EMV interface. The first negative
                        // result stops the loop and is returned as is, and tags processed before
                        // it stay applied.
                        res = mEmvInter.emvSetTlv(tag, value);
                        if (res < 0) {
                            TYLog.e(TAG, "^^ JAVA " + METHOD_NAME + " ERROR ^^");
                            return res;
                        }
                        break;
                }
            }
        } else {
            // Missing or empty configuration is reported as TY_ERR, even though pucData already
            // holds the full default block.
            res = TY_ERR;
        }

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
        // On success this is 0 if every tag had a fixed slot, otherwise the last non-negative
        // emvSetTlv result.
        return res;
    }

    /**
     * 获取EMV公钥
     *
     * @return int=-1 标示获取失败; >0 标示获取成功
     */
    @Override
    public int emvGetTerminalCapk(byte[] pucRid, int ucCapkIndex, byte[] pucCapk, byte[] pucExp) {
        final String METHOD_NAME = "emvGetTerminalCapk";
        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");

        TYLog.d(TAG, "Param In ucCapkIndex:" + ucCapkIndex);
        TYLog.d(TAG, "Param In pucRid Len:" + pucRid.length);
        TYLog.d(TAG, GPMethods.bytesToHexString(pucRid));
        List<byte[]> capkList = null;
        // 获取Capk列表
        if (capkList == null || capkList.size() == 0) {
            // The key list is fetched from TerminalApi on every call; nothing is cached between
            // calls.
            capkList = mTerminalApi.getCapks();
        }

        if (capkList == null || capkList.size() == 0) {
            TYLog.e(TAG, "^^ JAVA " + METHOD_NAME + " ERROR ^^");
            return -1;
        } else {
            byte[] CAPK = null;
            int index;
            byte[] rid;
            List<Tlv> tlvs = null;

            for (byte[] capk : capkList) {
                index = -1;
                rid = null;
                // Each stored key is raw TLV bytes. It is turned into hex text only so that the
                // TLV parser can read it.
                tlvs = TlvUtils.builderTlvList(GPMethods.bytesToHexString(capk));

                for (Tlv tlv : tlvs) {
                    int tag = Integer.parseInt(tlv.getTag(), 16);

                    if (tag == 0x9F06) {
                        rid = GPMethods.str2bytes(tlv.getValue());
                    }

                    if (tag == 0x9F22) {
                        // The key index is parsed as hex, e.g. "0A" gives 10, and is then compared
                        // with ucCapkIndex.
                        index = Integer.parseInt(tlv.getValue(), 16);
                    }

                    // Scanning of an entry stops once both the RID (9F06) and the index (9F22) are
                    // found; the remaining tags are read later, and only for the matching entry.
                    if (index != -1 && rid != null) {
                        break;
                    }
                }

                // A match needs both an equal index and a byte-equal RID. An entry without 9F06
                // leaves rid null and can never match, because pucRid is non-null by this point.
                if (index == ucCapkIndex && Arrays.equals(pucRid, rid)) {
                    CAPK = capk;
                    break;
                }
            }

            if (CAPK == null) {
                TYLog.e(TAG, "^^ JAVA " + METHOD_NAME + " ERROR ^^");
                return -1;
            } else {
                int len = -1;

                // tlvs still holds the parsed tags of the matched entry, because the outer loop
                // broke right after parsing it.
                for (Tlv tlv : tlvs) {
                    int tag = Integer.parseInt(tlv.getTag(), 16);
                    byte[] value = GPMethods.str2bytes(tlv.getValue());
                    // The modulus length becomes the return value. If the entry lacks DF02, the
                    // method returns -1 even though the exponent may already have been copied.
                    if (tag == 0xDF02) { // 公钥模
                       len = value.length;
                        // pucCapk and pucExp must be at least as long as the stored modulus and
                        // exponent.
                        System.arraycopy(value, 0, pucCapk, 0, len);
                    }

                    if (tag == 0xDF04) { // 公钥指数
                        System.arraycopy(value, 0, pucExp, 0, value.length);
                    }
                }
               TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
                return len;
            }
        }
    }

    /**
     * 从终端获取EMV AID
     *
     * @return int=-1 标示获取失败; 否则为AID参数长度
     */
    @Override
    public int emvGetTerminalAID(int uiAidIndex, byte[] pucTerAid) {
        final String METHOD_NAME = "emvGetTerminalAID";

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");

        TYLog.d(TAG, "Param In uiAidIndex:" + uiAidIndex);
        TYLog.d(TAG, "IsIC:" + isIC);
        TYLog.d(TAG, "IsRF:" + isRF);

        List<byte[]> aidList = null;
        List<byte[]> icAidList = null;
        List<byte[]> rfAidList = null;

        if(isIC) {
	    // The IC-specific list is preferred. Only when it is null or empty does the method fall
	    // back to the generic getAids list, and the index is bounds-checked against whichever list
	    // is used.
	    icAidList = mTerminalApi.getIcAids();
	    if (icAidList == null || icAidList.size() == 0) {
	    	
	        aidList = mTerminalApi.getAids();
	        if (aidList.size() == 0 || uiAidIndex < 0 || uiAidIndex >= aidList.size()) {
	            TYLog.e(TAG, "^^ JAVA " + METHOD_NAME + " ERROR ^^");
	            return TY_ERR;
	        }
	     
	    }
	
	    // The same emptiness test decides the branch again. Reaching the first branch means
	    // aidList was already fetched and its bounds checked above.
	    if (icAidList == null || icAidList.size() == 0) {
	    	
	        byte[] aidParam = aidList.get(uiAidIndex);
	        int res = aidParam.length;
	        System.arraycopy(aidParam, 0, pucTerAid, 0, res);
	        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
	        return res;
	        
	    } else {
	    	
	        if (uiAidIndex < 0 || uiAidIndex >= icAidList.size()) {
	            TYLog.e(TAG, "^^ JAVA " + METHOD_NAME + " ERROR ^^");
	            return TY_ERR;
	        }
	
	        byte[] aidParam = icAidList.get(uiAidIndex);
	        
	        // Logs the selected AID entry in hex at error level, even on this success path.
	        TYLog.e(TAG, "第" + uiAidIndex + "条数据：" + GPMethods.bytesToHexString(aidParam));
	        
	        int res = aidParam.length;
	        // pucTerAid must hold the whole entry. The entry length is returned so the caller
	        // knows how many bytes are valid.
	        System.arraycopy(aidParam, 0, pucTerAid, 0, res);
	        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
	        return res;
	        
	    }
        } else if(isRF) {
        	
            // Mirrors the IC branch, but with the contactless list from getRfAids and the same
            // fallback to getAids.
            rfAidList = mTerminalApi.getRfAids();
            if (rfAidList == null || rfAidList.size() == 0) {
            	
                aidList = mTerminalApi.getAids();
                if (aidList.size() == 0 || uiAidIndex < 0 || uiAidIndex >= aidList.size()) {
                    TYLog.e(TAG, "^^ JAVA " + METHOD_NAME + " ERROR ^^");
                    return TY_ERR;
                }
             
            }
        	  
              if (rfAidList == null || rfAidList.size() == 0) {
              	
                  byte[] aidParam = aidList.get(uiAidIndex);
                  int res = aidParam.length;
                  System.arraycopy(aidParam, 0, pucTerAid, 0, res);
                  TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
                  return res;
                  
              } else {
              	
              	if (uiAidIndex < 0 || uiAidIndex >= rfAidList.size()) {
                  TYLog.e(TAG, "^^ JAVA " + METHOD_NAME + " ERROR ^^");
                  return TY_ERR;
              }
              
              byte[] aidParam = rfAidList.get(uiAidIndex);
              int res = aidParam.length;
              System.arraycopy(aidParam, 0, pucTerAid, 0, res);
              TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
              return res;
              
          }
            	
        }else {
            // 获取Aid列表
            aidList = mTerminalApi.getAids();
            if (aidList == null || aidList.size() == 0 || uiAidIndex < 0 || uiAidIndex >= aidList.size()) {
                TYLog.e(TAG, "^^ JAVA " + METHOD_NAME + " ERROR ^^");
                return TY_ERR;
            }

            byte[] aidParam = aidList.get(uiAidIndex);
            int res = aidParam.length;
            System.arraycopy(aidParam, 0, pucTerAid, 0, res);
            TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
            return res;
        }
    }

    /**
     * 获取预制PROGRAM Id 参数
     *
     * @return int=-1 标示获取失败
     */
    @Override
    public int emvGetProgramId(byte[] pucProgramId, byte[] pucDrl) {
        final String METHOD_NAME = "emvGetProgramId";
        // Always reports failure and never writes pucProgramId or pucDrl.
        TYLog.e(TAG, "^^ JAVA " + METHOD_NAME + " ERROR ^^");
        return TY_ERR;
    }

    /**
     * 对证书撤销列表查询证书序列号是否被撤销
     */
    @Override
    public int emvCertRevolutionCheck(byte[] aucRID, int ucCaIndex, byte[] aucCertSerial) {
        final String METHOD_NAME = "emvCertRevolutionCheck";
        TYLog.e(TAG, "^^ JAVA " + METHOD_NAME + " ERROR ^^");
        // Returns 0 for every input without consulting any revocation list.
        return 0;
    }

    /**
     * 根据帐号、序列号执行黑名单检查
     */
    @Override
    public int emvExceptionFileCheck(byte[] pucPanBcd, int ucPanSerial) {
        final String METHOD_NAME = "emvExceptionFileCheck";
        TYLog.e(TAG, "^^ JAVA " + METHOD_NAME + " ERROR ^^");

        // Returns 0 for every PAN without consulting any exception list.
        return 0;
    }

    /**
     * 根据逻辑识别号显示交易状态
     *
     * @return 0
     */
    @Override
    public int emvDispMsg(byte[] pucUird, int ucOpsStatus) {
        final String METHOD_NAME = "emvDispMsg";
        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");

        TYLog.d(TAG, "Param In pucUird: " + GPMethods.bytesToHexString(pucUird));
        TYLog.d(TAG, "Param In ucOpsStatus: " + ucOpsStatus);

        if (mEmvTransListener != null) {
        	// The raw identifier is always passed to the listener first. The offline-PIN
        	// notifications below are extra calls made on top of it.
        	mEmvTransListener.onEmvTerGetInputDisp(pucUird);
        	
        	// 脱机密码PIN
            byte msgId = pucUird[0];
            if (-128 == msgId) {
                mEmvTransListener.onOffLinePinVerify(false);
            }
            else if (-127 == msgId) {
                mEmvTransListener.onOffLinePinLastTimeVerify(1);
            } else if (-126 == msgId) {
                mEmvTransListener.onOffLinePinVerify(true);
            } else if (-125 == msgId) {
                mEmvTransListener.onOffLinePinVerify(false);
            }
            
        }
        
        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
        // Returns 0 whether or not a listener is set or reacts.
        return 0;
    }

    /**
     * 根据应用列表选择应用
     *
     * @param ucAppNum   应用个数
     * @param pucAppData 应用名称列表
     * @param pucIndex   所选应用索引
     * @return int=-1 标示获取失败; 0 标示获取成功
     */
    @Override
    public int emvAppConfirm(int ucAppNum, byte[] pucAppData, byte[] pucIndex) {
        final String METHOD_NAME = "emvAppConfirm";
        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");

        TYLog.d(TAG, "Param In ucAppNum:" + ucAppNum);
        TYLog.d(TAG, "Param In pucAppData:" + GPMethods.bytesToHexString(pucAppData));

        // Each TLV value in pucAppData becomes one name, decoded as US-ASCII. The list order
        // matches the order of the entries, so the index the listener returns refers to this
        // order.
        List<Tlv> list = TlvUtils.builderTlvList(GPMethods.bytesToHexString(pucAppData));
        
        List<String> appNameList = new ArrayList<>();
        byte[] name;
        for (Tlv tlv : list) {
            name = GPMethods.str2bytes(tlv.getValue());
            appNameList.add(new String(name, StandardCharsets.US_ASCII));
        }
        
        boolean isFirstSelect;
        if (count == 0) {
            isFirstSelect = true;
        } else {
            isFirstSelect = false;
        }
        
        // The listener's return value is the chosen index, or a negative number to refuse.
        // isFirstSelect is true only while count is still 0.
        int res = mEmvTransListener.onWaitAppSelect(appNameList, isFirstSelect);

        // Accepted indices run from 0 to ucAppNum inclusive. Anything else, or a missing output
        // array, yields -1 and leaves count unchanged.
        if (res < 0 || res > ucAppNum || pucIndex == null || pucIndex.length < 1) {
            res = -1;
            TYLog.e(TAG, "^^ JAVA " + METHOD_NAME + " ERROR ^^");
        } else {
            // The index is written as a single byte into pucIndex[0]; the return value itself is 0
            // on success.
            pucIndex[0] = (byte) res;
            res = 0;
            TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
            // Only a successful selection advances count, so after a refused call the next
            // selection is still reported as first.
            count++;
        }
        
        return res;
    }

    /**
     * 卡号确认
     */
    @Override
    public int emvCardNoConfirm(byte[] pszPAN) {
        final String METHOD_NAME = "emvCardNoConfirm";
        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");

        int res = -1;
        if (mEmvTransListener != null) {

            // 最后一位是00的话，删掉最后一位
            if (pszPAN != null && pszPAN.length > 1 && pszPAN[pszPAN.length - 1] == 0x00) {
                pszPAN = Arrays.copyOfRange(pszPAN, 0, pszPAN.length - 1);
            }
            // Bytes are decoded with the platform default charset and upper-cased, so a lower-case
            // padding "f" is also caught by the next step.
            String cardNum = new String(pszPAN).toUpperCase(Locale.getDefault());
            // One trailing "F" is removed, e.g. "6212345F" becomes "6212345". Only the last
            // character is checked.
            cardNum = cardNum.endsWith("F") ? cardNum.substring(0, cardNum.length() - 1) : cardNum;
        	
            // The listener's answer is returned unchanged. Without a listener the method returns
            // -1.
            res = mEmvTransListener.onConfirmCardNo(cardNum);
        }

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
        return res;

    }

    /**
     * 证件确认
     *
     * @return int=-1 标示获取失败; 否则为监听器返回值
     */
    @Override
    public int emvLicenseConfirm(int ucLicenseType, byte[] pszLicense) {
        final String METHOD_NAME = "emvLicenseConfirm";
        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");

        TYLog.d(TAG, "Param In ucLicenseType:" + ucLicenseType);
        TYLog.d(TAG, "Param In pszLicense:" + new String(pszLicense));

        int res = -1;
        // An empty license array returns -1 without asking the listener.
        if (pszLicense != null && pszLicense.length > 0) {
            // The numeric type is passed as decimal text, e.g. 1 becomes "1".
            res = mEmvTransListener.onCertVerfiy(String.valueOf(ucLicenseType), new String(pszLicense));
        }

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
        return res;
    }

    /**
     * 输入PIN
     *
     * @return int=-1 标示获取失败; 0 标示获取成功
     */
    @Override
    public int emvInputPIN(int ucPinType, byte[] pucPinBlock, int ucIsLastTime) {
        final String METHOD_NAME = "emvInputPIN";
        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");
        boolean isOnlinePin = false;
        // Only 1 selects online. 0 and every other value are treated as offline PIN.
        if (ucPinType == 1) { //联机pin
            isOnlinePin = true;
        } else if (ucPinType == 0) { //脱机pin
            isOnlinePin = false;
        }
        // The listener is always asked first and may supply the PIN itself by returning a result.
        PINResult pinResult = mEmvTransListener.onCardHolderPwd(isOnlinePin, ucIsLastTime);
        if (!isOnlinePin) {
            // Only an offline request falls back to the PIN pad. This call blocks until the pad
            // reports back.
            if (pinResult == null) { // 监听未返回结果时启动密码键盘
                pinResult = startPinPad();
            }
        }

        if (pinResult == null) {
            TYLog.e(TAG, "^^ JAVA " + METHOD_NAME + " ERROR ^^");
            return TY_ERR;
        } else {
            int resultCode = pinResult.getResultCode();
            byte[] pinData = pinResult.getPindata();
            int result = TY_ERR;
            // Result code 0 maps to TY_OK, 1 maps to -1031, and every other code maps to TY_ERR. A
            // success with no pin data returns TY_OK and leaves pucPinBlock untouched.
            if (resultCode == 0) { //按确认键
                result = TY_OK;
                if (pinData != null) {
                    // pucPinBlock must be at least as long as the returned pin data.
                    System.arraycopy(pinData, 0, pucPinBlock, 0, pinData.length);
                }
            } else if (resultCode == 1) { //按取消键
                result = -1031;
            } else if (resultCode == -1) { //超时
                result = TY_ERR;
            } else if (resultCode == -2) { //未输入 直接回车
                result = TY_ERR;
            }
            TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
            return result;
        }
    }

    /**
     * APDU 传递给卡片，并返回卡片响应处理
     *
     * @param pucSend       传递给卡片的APDU数据
     * @param pucRecv       卡片返回的数据
     * @return 卡片返回的数据字节数
     */
    @Override
    public int emvCardTransmit(int ucChannelType, byte[] pucSend, byte[] pucRecv) {
        final String METHOD_NAME = "emvCardTransmit";
        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");

        TYLog.d(TAG, "Param In ucChannelType: " + ucChannelType);

        TYLog.d(TAG, "pucSend : " + GPMethods.bytesToHexString(pucSend));
        
        byte[] res = null;
        
        // The route is chosen by the global PosEvent.eventType: 3 passes the APDU through the IC
        // interface and 5 through NFC. Any other value leaves res null, so the method returns
        // TY_ERR.
        if (PosEvent.eventType == 3) {
        	res = mDeviceApi.emvIcCardPassThrough(pucSend);
        }
        
    	if (PosEvent.eventType == 5) {
        	res = mDeviceApi.emvNfcPassThrough(pucSend);
        }

        if (res == null || res.length == 0) {
            TYLog.e(TAG, "^^ JAVA " + METHOD_NAME + " ERROR ^^");
            return TY_ERR;
        }
        
        // pucRecv must hold the whole response. The byte count is returned so the caller knows how
        // much is valid.
        System.arraycopy(res, 0, pucRecv, 0, res.length);
        TYLog.d(TAG, "pucRecv : " + GPMethods.bytesToHexString(pucRecv));
        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
        return res.length;
    }

    /**
     * Sha1 HASH 运算
     *
     * @param pHashSrc        待运算数据
     * @param pucHashResult   运算结果
     * @return int=-1 标示获取失败; =0 标示获取成功
     */
    @Override
    public int emvAlgHashSha1(byte[] pHashSrc, byte[] pucHashResult) {
        final String METHOD_NAME = "emvAlgHashSha1";
        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");

        TYLog.d(TAG, "pHashSrc : " + GPMethods.bytesToHexString(pHashSrc));

        // The hash is computed by the device. An empty or null result is treated as failure, and
        // otherwise the whole result is copied into pucHashResult.
        byte[] res = mDeviceApi.getSha1Hash(pHashSrc);

        if (res == null || res.length == 0) {
            TYLog.e(TAG, "^^ JAVA " + METHOD_NAME + " ERROR ^^");
            return TY_ERR;
        }

        System.arraycopy(res, 0, pucHashResult, 0, res.length);
        TYLog.d(TAG, "pucHashResult : " + GPMethods.bytesToHexString(pucHashResult));
        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
        return TY_OK;
    }

    /**
     * SM3 HASH 运算
     *
     * @param pHashSrc        待运算数据
     * @param pucHashResult   运算结果
     * @return int=-1 标示获取失败; =0 标示获取成功
     */
    @Override
    public int emvAlgHashSm3(byte[] pHashSrc, byte[] pucHashResult) {
        final String METHOD_NAME = "emvAlgHashSm3";
        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");

        TYLog.d(TAG, "pHashSrc : " + GPMethods.bytesToHexString(pHashSrc));

        // Same flow as emvAlgHashSha1, but using the device's SM3 function.
        byte[] res = mDeviceApi.emvGetSm3Hash(pHashSrc);

        if (res == null || res.length == 0) {
            TYLog.e(TAG, "^^ JAVA " + METHOD_NAME + " ERROR ^^");
            return TY_ERR;
        }

        System.arraycopy(res, 0, pucHashResult, 0, res.length);
        TYLog.d(TAG, "pucHashResult : " + GPMethods.bytesToHexString(pucHashResult));
        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
        return TY_OK;
    }

    /**
     * RSA 公钥运算
     *
     * @param pucDes 运算结果
     * @param pucSrc 待运算数据，以DF03打包
     * @param pucE   公钥指数，以DF04打包
     * @param pucN   公钥模，以DF02打包
     * @return int=-1 标示获取失败; =0 标示获取成功
     */
    @Override
    public int emvAlgRsaPuk(byte[] pucDes, byte[] pucSrc, byte[] pucE, byte[] pucN) {

        final String METHOD_NAME = "emvAlgRsaPuk";
        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");

        TYLog.d(TAG, "pucSrc : " + GPMethods.bytesToHexString(pucSrc));
        TYLog.d(TAG, "pucE : " + GPMethods.bytesToHexString(pucE));
        TYLog.d(TAG, "pucN : " + GPMethods.bytesToHexString(pucN));

        // Each input is wrapped as a hex TLV string, and the three are concatenated in the order
        // data, modulus, exponent. That concatenation is then decoded into the single byte request
        // sent to getRsaDecrypt.
        String pucSrcStr = TlvUtils.packet("DF03", pucSrc);
        String pucNStr = TlvUtils.packet("DF02", pucN);
        String pucEStr = TlvUtils.packet("DF04", pucE);

        byte[] res = mDeviceApi.getRsaDecrypt(GPMethods.str2bytes(pucSrcStr + pucNStr + pucEStr));

        if (res == null || res.length == 0) {
            return TY_ERR;
        } else {
            // pucDes must be large enough for the result. Only TY_OK is returned, so the result
            // length is not reported to the caller.
            System.arraycopy(res, 0, pucDes, 0, res.length);
            TYLog.d(TAG, "pucDes : " + GPMethods.bytesToHexString(pucDes));
            TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
            return TY_OK;
        }
    }

    /**
     * SM2 数字签名验证运算
     *
     * @param pucPuk    公钥信息
     * @param pHashSrc  摘要数据
     * @param pucSign   签名数据
     * @return int=-1 标示验证不通过; =0 标示验证通过
     */
    @Override
    public int emvAlgSm2VerifySign(byte[] pucPuk, byte[] pHashSrc, byte[] pucSign) {
        final String METHOD_NAME = "emvAlgSm2VerifySign";
        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");

        TYLog.d(TAG, "pucPuk : " + GPMethods.bytesToHexString(pucPuk));

        TYLog.d(TAG, "pHashSrc : " + GPMethods.bytesToHexString(pHashSrc));

        // The three inputs are joined back to back with no length fields or separators, in the
        // order public key, hash, signature.
        byte[] data = new byte[pucPuk.length + pHashSrc.length + pucSign.length];
        System.arraycopy(pucPuk, 0, data, 0, pucPuk.length);
        System.arraycopy(pHashSrc, 0, data, pucPuk.length, pHashSrc.length);
        System.arraycopy(pucSign, 0, data, pucPuk.length + pHashSrc.length, pucSign.length);

        boolean res = mDeviceApi.emvGetSm2VerifySign(data);
        if (res) {
            return TY_OK;
        } else {
            TYLog.d(TAG, "pucSign : " + GPMethods.bytesToHexString(pucSign));
            TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
            return TY_ERR;
        }
    }

    /**
     * 获得随机数
     *
     * @param pucRandom 随机数
     * @return =0 标示操作成功；=-1 标示操作失败；
     */
    @Override
    public int emvAlgGetRandom(byte[] pucRandom) {
        final String METHOD_NAME = "emvAlgGetRandom";

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");

        CommandResponseData crd = mDeviceApi.getEmvRandom();
        // 0x9000 is the ISO 7816 success status word. Any other status returns TY_ERR and leaves
        // pucRandom unchanged.
        if (crd.getStatusCode() == 0x9000) {
            byte[] res = (byte[]) crd.getData();
            // All returned random bytes are copied, so pucRandom must be at least as long as the
            // device response.
            System.arraycopy(res, 0, pucRandom, 0, res.length);
        } else {
            TYLog.e(TAG, "^^ JAVA " + METHOD_NAME + " ERROR ^^");
            return TY_ERR;
        }

        TYLog.d(TAG, "pucRandom : " + GPMethods.bytesToHexString(pucRandom));
        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
        return TY_OK;
    }

    /**
     * 保存失败日志
     *
     * @return 0
     */
    @Override
    public int emvSaveFailLog(byte[] pucTraceNo) {
        final String METHOD_NAME = "emvSaveFailLog";
        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");

        TYLog.d(TAG, "pucTraceNo : " + GPMethods.bytesToHexString(pucTraceNo));

        // Nothing is stored; the call only logs and reports success.
        TYLog.w(TAG, "not implements");

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
        return TY_OK;
    }

    /**
     * 删除失败日志
     *
     * @return 0
     */
    @Override
    public int emvDeleteFailLog(byte[] pucTraceNo) {
        final String METHOD_NAME = "emvDeleteFailLog";

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");

        TYLog.d(TAG, "pucTraceNo : " + GPMethods.bytesToHexString(pucTraceNo));

        // Nothing is deleted; success is reported regardless of pucTraceNo.
        TYLog.w(TAG, "not implements");

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
        return TY_OK;
    }

    /**
     * 保存脱机交易日志
     *
     * @return 0
     */
    @Override
    public int emvSaveTornLog(byte[] pucRecord) {
        final String METHOD_NAME = "emvSaveTornLog";

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");

        TYLog.d(TAG, "pucRecord : " + GPMethods.bytesToHexString(pucRecord));

        // The record is only logged, never persisted, so later read calls cannot return it.
        TYLog.w(TAG, "not implements");

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
        return TY_OK;
    }

    /**
     * 读脱机交易日志
     *
     * @return 0
     */
    @Override
    public int emvReadTornLogByIndex(int uiIndex, byte[] pucTornLog) {
        final String METHOD_NAME = "emvReadTornLogByIndex";

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");

        TYLog.d(TAG, "uiIndex : " + uiIndex);

        // pucTornLog is left untouched while TY_OK is still returned.
        TYLog.w(TAG, "not implements");

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
        return TY_OK;
    }

    /**
     * 删除脱机交易日志
     *
     * @return 0
     */
    @Override
    public int emvDeleteTornLogByIndex(int uiIndex) {
        final String METHOD_NAME = "emvDeleteTornLogByIndex";

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");

        TYLog.d(TAG, "uiIndex : " + uiIndex);

        // Nothing is removed; the index is only logged.
        TYLog.w(TAG, "not implements");

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
        return TY_OK;
    }

    /**
     * 删除全部脱机交易日志
     *
     * @return 0
     */
    @Override
    public int emvDeleteAllTornLog() {
        final String METHOD_NAME = "emvDeleteAllTornLog";

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");

        // Reports success without touching any storage.
        TYLog.w(TAG, "not implements");

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
        return TY_OK;
    }

    /**
     * 获取终端脱机日志条数
     *
     * @return 0
     */
    @Override
    public int emvGetTornLogSum() {
        final String METHOD_NAME = "emvGetTornLogSum";

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");

        TYLog.w(TAG, "not implements");

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
        // Always returns 0, so callers always see an empty torn-transaction log.
        return 0;
    }

    /**
     * 设置延迟时间
     *
     * @return 0
     */
    @Override
    public int emvSetDelayMs(int uiDelayMs) {
        final String METHOD_NAME = "emvSetDelayMs";

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");

        TYLog.d(TAG, "uiDelayMs : " + uiDelayMs);

        // Does not wait; uiDelayMs is only logged.
        TYLog.w(TAG, "not implements");

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
        return TY_OK;
    }

    /**
     * 获取系统计数器
     *
     * @return int= 系统计数器值，毫秒为单位
     */
    @Override
    public int emvGetSysTimer() {
        final String METHOD_NAME = "emvGetSysTimer";

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
        // The cast keeps the low 32 bits of elapsed milliseconds. After 2^31 ms, about 24.8 days
        // of uptime, the value turns negative and keeps wrapping.
        return (int) SystemClock.elapsedRealtime();
    }

    /**
     * 发送数据到应用进程
     *
     * @return 0
     */
    @Override
    public int emvSendPack(int ucCmd, byte[] pucData) {
        final String METHOD_NAME = "emvSendPack";

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");

        TYLog.d(TAG, "ucCmd : " + ucCmd);

        TYLog.d(TAG, "pucData : " + GPMethods.bytesToHexString(pucData));

        // pucData is only logged; nothing is forwarded.
        TYLog.w(TAG, "not implements");

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
        return TY_OK;
    }

    /**
     * 接收应用进程发送的数据包
     *
     * @return 0
     */
    @Override
    public int emvRecvPack(byte[] pucCmd, byte[] pucData) {
        final String METHOD_NAME = "emvRecvPack";

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");

        // pucCmd and pucData are left unchanged while success is reported.
        TYLog.w(TAG, "not implements");

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
        return TY_OK;
    }

    /**
     * 执行DES算法 (ECB)
     *
     * @param pucKey     密钥
     * @param pucData    需要运算的数据，运算的结果会存入
     * @return =0 标示操作成功；=-1 标示操作失败；
     */
    @Override
    public int emvAlgDes(byte[] pucVector, byte[] pucKey, byte[] pucData, int ucMode) {
        final String METHOD_NAME = "emvAlgDes";

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");

        TYLog.d(TAG, "pucVector : " + GPMethods.bytesToHexString(pucVector));
        TYLog.d(TAG, "pucKey len : " + (pucKey == null ? 0 : pucKey.length));
        TYLog.d(TAG, "pucData in : " + GPMethods.bytesToHexString(pucData));
        TYLog.d(TAG, "ucMode : " + ucMode);

        // desecb receives the key and data as hex text with a fixed third argument of 0. pucVector
        // and ucMode are only logged and do not affect the result.
        String data = GPMethods.desecb(GPMethods.bytesToHexString(pucKey), GPMethods.bytesToHexString(pucData), 0);
        
        // The length test counts hex characters, so a non-empty result must be a multiple of 8
        // characters.
        if (data == null || data.length() <= 0 || data.length() % 8 != 0) { //格式错误，则 返回TY_ERR
            TYLog.e(TAG, "^^ JAVA " + METHOD_NAME + " ERROR ^^");
            return TY_ERR;
        }
        byte[] dataBytes = GPMethods.str2bytes(data);
        // The result overwrites pucData in place starting at offset 0.
        System.arraycopy(dataBytes, 0, pucData, 0 , dataBytes.length);

        TYLog.d(TAG, "pucData out : " + Arrays.toString(pucData));

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
        return TY_OK;
    }

    /**
     * 执行AES算法（未实现，数据保持不变）
     *
     * @return 0
     */
    @Override
    public int emvAlgAes(byte[] pucVector, byte[] pucKey, byte[] pucData, int ucMode) {
    	final String METHOD_NAME = "emvAlgDes";

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");

        TYLog.d(TAG, "pucVector : " + GPMethods.bytesToHexString(pucVector));
        TYLog.d(TAG, "pucKey len : " + (pucKey == null ? 0 : pucKey.length));
        TYLog.d(TAG, "pucData in : " + GPMethods.bytesToHexString(pucData));
        TYLog.d(TAG, "ucMode : " + ucMode);

        // pucData is logged unchanged, because no AES computation takes place.
        TYLog.d(TAG, "pucData out : " + Arrays.toString(pucData));

        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
        return TY_OK;
    }

    /**
     * 输入金额
     *
     * @return 0
     */
    public int emvInputAmount(byte[] pucAmount) {
        final String METHOD_NAME = "emvInputAmount";
        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " IN ^^");

        TYLog.d(TAG, "pucAmount in : " + GPMethods.bytesToHexString(pucAmount));

        // The listener supplies the amount as a long. Its decimal digits, padded by paddingLeft0,
        // are read by str2bytes as hex text, so each pair of digits lands in one byte as BCD; e.g.
        // "001234" gives 00 12 34.
        long amount = mEmvTransListener.onInputAmount();
        byte[] amBytes = GPMethods.str2bytes(GPMethods.paddingLeft0(amount+"",6));
        // pucAmount must hold the encoded bytes, and 0 is returned regardless of the amount.
        System.arraycopy(amBytes, 0, pucAmount, 0, amBytes.length);

        TYLog.d(TAG, "pucAmount out : " + GPMethods.bytesToHexString(pucAmount));
        TYLog.d(TAG, "^^ JAVA " + METHOD_NAME + " OUT ^^");
        return 0;
    }

    //作用：通过进程名获取进程pid 其中 -1：未获取到
    //参数：Context ctx, String packageName
    private int getPidByPackageName(Context ctx, String packageName){
        // A missing context or an empty name yields -1 without querying ActivityManager.
        if (ctx == null || packageName == null || packageName.length() == 0) return -1;

        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> mRunningProcess = am.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo amProcess : mRunningProcess) {
            // Matches the exact process name, and returns the pid of the first matching entry.
            if (amProcess.processName.equals(packageName)) {
                return amProcess.pid;
            }
        }
        return -1;
    }

    /**
     * Package name of the PIN pad app. startPinPad compares it with running process names and
     * passes it to killBackgroundProcesses.
     */
    private static final String PINPAD_PACKAGE = "com.cylalix.tysecuritypin";

    private static final int TY_OK = 0;

    private static final int TY_ERR = -1;

    /**
     * Written by the PIN pad callback and read by the thread waiting in startPinPad. pinFlag is
     * volatile and is set after pinResult, which makes the result visible to the waiting thread.
     */
    PINResult pinResult = null;
    volatile boolean pinFlag = false;

    //作用：启动密码键盘并等待结果
    private PINResult startPinPad(){
        // A pad instance that is already running is asked to close first, so the new request
        // starts from a fresh pad.
        int pid = getPidByPackageName(mContext, PINPAD_PACKAGE);
        if (pid != -1 && isProcessExist(mContext, pid)) {
            //存在，就杀死后台的进程并等待其退出
            ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.killBackgroundProcesses(PINPAD_PACKAGE);
            // A pad in the foreground is not killed, so the wait ends after 3 s.
            long deadline = SystemClock.elapsedRealtime() + 3000;
            // Polls every 10 ms until the old process is gone or the 3-second deadline passes,
            // then continues either way.
            while (isProcessExist(mContext,  pid) && SystemClock.elapsedRealtime() < deadline) {
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else {//不存在，就启动
            TYLog.d(TAG ,"PinPad not running, start PinPad");
        }
        // Both shared fields are cleared before the pad starts, so a result left from an earlier
        // PIN entry cannot end the wait below.
        pinResult = null;
        pinFlag = false ;
        Bundle bundle = new Bundle();
        // The pad is asked for a 60-second timeout, passed as text. It is configured for offline
        // PIN, with sound and a loading bar.
        bundle.putString("timeout", "60");
        // 是否发声
        bundle.putBoolean("isHasSound", true);
        // 是否是脱机pin
        bundle.putBoolean("isOfflinePin", true);
        // 是否默认显示正在加载进度条
        bundle.putBoolean("withDisplayBar", true);
        PinPadDeviceImpl.getInstance().startPinPad(bundle, new PinPadResultListener() {
            @Override
            public void onKeyDown(int i) {
                TYLog.d(TAG , "input count : "+i);
            }
            @Override
            public void onGetPinPadResult(PinPadResult pinPadResult) {
                TYLog.d(TAG , "PinPadResult : "+pinPadResult.toString());
                // A fresh PINResult is built from the pad's result code. Pindata is set only for a
                // non-empty PIN block, otherwise it stays unset.
                pinResult = new PINResult();
                pinResult.setResultCode(pinPadResult.getResultCode());
                if (!TextUtils.isEmpty(pinPadResult.getPinBlock())) {
                    pinResult.setPindata(GPMethods.str2bytes(pinPadResult.getPinBlock()));
                }
                // Set last, after pinResult, so the waiting loop never sees the flag without the
                // result.
                pinFlag = true ;
            }
        });
        // 等待密码键盘回调
        while (!pinFlag) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return pinResult;
    }

    //作用：判断一个进程是否存在  false:不存在，true：存在
    //参数：Context context, int pid
    private boolean isProcessExist(Context context, int pid){
        // Scans all running processes for the pid. A null ActivityManager counts as "not running".
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if(am != null){
            List<ActivityManager.RunningAppProcessInfo> lists = am.getRunningAppProcesses();
            for(ActivityManager.RunningAppProcessInfo appProcess : lists){
                if(appProcess.pid == pid){
                    return true;
                }
            }
        }
        return false;
    }

}
