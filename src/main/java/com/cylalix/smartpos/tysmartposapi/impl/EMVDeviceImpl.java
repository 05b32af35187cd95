/*
 * Serves EMV card processing through one lazily created instance that holds an EmvHelper built
 * from the base class's device API, terminal API and context. Most methods hand their arguments
 * straight to the helper and return what it returns. The configuration setters and clear methods
 * report success from null checks alone, not from the helper's outcome. The encrypted TLV getters
 * read tags through this class's own getters and encrypt them with the base class's pin pad
 * device; the list variant splits the data into 240-byte chunks and can chain a vector from one
 * chunk to the next.
 */
package com.cylalix.smartpos.tysmartposapi.impl;

import android.text.TextUtils;

import com.cylalix.smartpos.tysmartposapi.OperationResult;
import com.cylalix.smartpos.tysmartposapi.base.BasePos;
import com.cylalix.smartpos.tysmartposapi.inner.helper.EmvHelper;
import com.cylalix.smartpos.tysmartposapi.inner.model.Balance;
import com.cylalix.smartpos.tysmartposapi.inner.model.EMVCardLog;
import com.cylalix.smartpos.tysmartposapi.inner.model.EMVTermConfig;
import com.cylalix.smartpos.tysmartposapi.inner.model.EMVTransData;
import com.cylalix.smartpos.tysmartposapi.modules.emv.EMVDevice;
import com.cylalix.smartpos.tysmartposapi.modules.emv.EMVTransListener;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;

import java.util.Arrays;
import java.util.List;

/**
 * 和emv相关操作的实现类
 */
public class EMVDeviceImpl extends BasePos implements EMVDevice {
    private final String TAG = "EMVDeviceImpl";
    private final EmvHelper mEmvHelper;
    private static  EMVDeviceImpl emvDevice;//实现的单例

    /**
     * Runs only on the first getInstance call, so the helper is fetched once and kept for the life
     * of the process.
     */
    private EMVDeviceImpl() {
        //初始化emvhelper
        mEmvHelper = EmvHelper.getInstance(getDeviceApi(), getTerminalApi(), getContext());
    }

    /**
     * Checks twice, the second time under the class lock, so that concurrent first callers build
     * only one helper.
     */
    public static EMVDeviceImpl getInstance() {
        if (emvDevice == null) {
            synchronized (EMVDeviceImpl.class) {
                if (emvDevice == null) {
                    emvDevice = new EMVDeviceImpl();
                }
            }
        }
        return emvDevice;
    }

    @Override
    public void setEmvLogSwitch(boolean isOn) {
        if (mEmvHelper != null) {
            mEmvHelper.setEmvLogSwitch(isOn);
        }
    }

    @Override
    public boolean setTermConfig(EMVTermConfig config) {
        // True means only that config was non-null and the helper exists; the result of the
        // helper's setTermConfig is not checked.
        boolean operResult = false;
        if (config != null && mEmvHelper != null) {
            mEmvHelper.setTermConfig(config);
            operResult = true;
        }
        return operResult;
    }

    @Override
    public EMVTermConfig getTermConfig() {
        EMVTermConfig emvTermConfig = null;
        if (mEmvHelper != null) {
            emvTermConfig = mEmvHelper.getTermConfig();
        }
        return emvTermConfig;
    }

    @Override
    public boolean clearAID() {
        // Like the other clear methods, this returns true whenever the helper exists, whatever
        // clearing actually did.
        boolean operResult = false;
        if (mEmvHelper != null) {
            mEmvHelper.clearAIDParam();
            operResult = true;
        }
        return operResult;
    }

    @Override
    public boolean clearIcAID() {
        boolean operResult = false;
        if (mEmvHelper != null) {
            mEmvHelper.clearICAIDParam();
            operResult = true;
        }
        return operResult;
    }

    @Override
    public boolean clearRfAID() {
        boolean operResult = false;
        if (mEmvHelper != null) {
            mEmvHelper.clearRFAIDParam();
            operResult = true;
        }
        return operResult;
    }

    @Override
    public boolean clearCAPK() {
        boolean operResult = false;
        if (mEmvHelper != null) {
            mEmvHelper.clearCAPKParam();
            operResult = true;
        }
        return operResult;
    }

    @Override
    public boolean updateAID(byte[] AID) {
        boolean operResult = false;
        // A null or empty AID returns false without calling the helper; any non-empty array is
        // passed on without checking its contents.
        if (AID != null && AID.length > 0 && mEmvHelper != null) {
            mEmvHelper.setAIDParam(AID);
            operResult = true;
        }
        return operResult;
    }

    @Override
    public boolean updateIcAID(byte[] AID) {
        boolean operResult = false;
        if (AID != null && AID.length > 0 && mEmvHelper != null) {
            mEmvHelper.setICAIDParam(AID);
            operResult = true;
        }
        return operResult;
    }

    @Override
    public boolean updateRfAID(byte[] AID) {
        boolean operResult = false;
        if (AID != null && AID.length > 0 && mEmvHelper != null) {
            mEmvHelper.setRFAIDParam(AID);
            operResult = true;
        }
        return operResult;
    }

    @Override
    public boolean updateCAPK(byte[] CAPK) {
        boolean operResult = false;
        if (CAPK != null && CAPK.length > 0 && mEmvHelper != null) {
            mEmvHelper.setCAPKParam(CAPK);
            operResult = true;
        }
        return operResult;
    }

    @Override
    public List<byte[]> getAID() {
        // Unlike the setters, the getters here and below skip the null check on the helper and
        // return its list directly.
        return mEmvHelper.getAIDParam();
    }

    @Override
    public List<byte[]> getIcAID() {
        return mEmvHelper.getICAIDParam();
    }

    @Override
    public List<byte[]> getRfAID() {
        return mEmvHelper.getRFAIDParam();
    }

    @Override
    public List<byte[]> getCAPK() {
        return mEmvHelper.getCAPKParam();
    }

    @Override
    public void emvProcess(EMVTransData transData, EMVTransListener listener) {
        if (mEmvHelper != null) {
            mEmvHelper.process(transData, listener);
        }
    }

    @Override
    public int tradeResponse(String field39, String field55) {
        // Return codes: 2 when field39 is null or empty, 1 when the helper is missing, and
        // otherwise whatever the helper returns.
        int res = 1;
        if (TextUtils.isEmpty(field39)) {
            return 2;
        }

        if (mEmvHelper != null) {
            res = mEmvHelper.tradeResponse(field39, field55);
        }
        return res;
    }

    @Override
    public void emvCancel() {
        // There is no null check here, unlike emvProcess.
        mEmvHelper.emvCancel();
    }

    @Override
    public int getEmvHashCode() {
        return mEmvHelper.getEmvHashCode();
    }

    @Override
    public byte[] getTlv(int tag) {
        return mEmvHelper.getTLV(tag);
    }

    @Override
    public byte[] getTlvValue(int tag) {
        return mEmvHelper.getTlvValue(tag);
    }

    @Override
    public byte[] getTlvList(int[] tags) {
        return mEmvHelper.getTLVList(tags);
    }

    @Override
    public int setTlv(int tag, byte[] value) {
        // Return codes: 2 for a null value, 1 when the helper is missing, and 0 once setTLV has
        // been called, whatever the helper did with it.
        if (value == null) {
            TYLog.e(TAG, "value is null !");
            return 2;
        }

        int res = 1;
        if (mEmvHelper != null) {
            mEmvHelper.setTLV(tag, value);
            res = 0;
        }
        return res;
    }

    @Override
    public Balance queryECBalance(int channelType) {
        return mEmvHelper.queryECBalance(channelType);
    }

    @Override
    public List<EMVCardLog> getEmvCardLog(int channelType, EMVTransListener emvTransListener) {
        return mEmvHelper.getEmvCardLog(channelType, emvTransListener);
    }

    @Override
    public String getTlvEncrypted(int tag, int keyId, int calMode, byte[]... vector) {
        // Encrypts the whole TLV in a single pin pad call, with the vector varargs passed
        // unchanged. It returns null when the tag yields no bytes or the status code is non-zero.
        String res = null;
        byte[] tlv = getTlv(tag);
        if (tlv != null && tlv.length > 0) {
            OperationResult operationResult = getPinPadDevice().encryptData(keyId, tlv, calMode, vector);
            if (operationResult != null && operationResult.getStatusCode() == 0) {
                res = operationResult.getData();
            }
        }
        return res;
    }

    @Override
    public String getTlvValueEncrypted(int tag, int keyId, int calMode, byte[]... vector) {
        // Works the same way as getTlvEncrypted but encrypts only the tag's value bytes.
        String res = null;
        byte[] tlv = getTlvValue(tag);
        if (tlv != null && tlv.length > 0) {
            OperationResult operationResult = getPinPadDevice().encryptData(keyId, tlv, calMode, vector);
            if (operationResult != null && operationResult.getStatusCode() == 0) {
                res = operationResult.getData();
            }
        }
        return res;
    }

    @Override
    public String getTlvListEncrypted(int[] tags, int keyId, int calMode, byte[]... vector) {
        // Returns null when getTlvList yields no bytes; otherwise it returns the concatenated
        // outputs of every chunk.
        String res = null;
        byte[] tlv = getTlvList(tags);
        if (tlv != null && tlv.length > 0) {
            StringBuilder encryptedData = new StringBuilder();

            // 按240字节分块加密
            int count;
            // This is a rounded-up division: 500 bytes gives 500/240+1 = 3 chunks, and 480 bytes
            // gives exactly 2.
            if (tlv.length % 240 == 0) {
                count = tlv.length / 240;
            } else {
                count = tlv.length / 240 + 1;
            }
            OperationResult operationResult;
            byte[] vec = null;
            // Only the first vector argument is used, and only as the starting vector; any further
            // arrays are ignored.
            if (vector != null && vector.length > 0) {
                vec = vector[0];
            }
            byte[] source;
            for (int i = 0; i < count; i++) {
                int len;
                // Full chunks are 240 bytes and the last chunk takes the remainder. For 500 bytes
                // at i=2, 500 < 720, so len = 500 % 240 = 20 and bytes 480 to 499 are copied.
                if (tlv.length >= 240 * (i + 1)) {
                    len = 240;
                } else {
                    len = tlv.length % 240;
                }
                source = Arrays.copyOfRange(tlv, 240 * i, 240 * i + len);
                // Without a starting vector, each chunk is encrypted on its own with no vector
                // argument.
                if (vec != null) {
                    operationResult = getPinPadDevice().encryptData(keyId, source, calMode, vec);
                } else {
                    operationResult = getPinPadDevice().encryptData(keyId, source, calMode);
                }
                // A chunk with a null result or non-zero status fails the whole call with null.
                if (operationResult != null && operationResult.getStatusCode() == 0) {
                    String data = operationResult.getData();
                    // 以上一块密文的最后8字节作为下一块的向量
                    if (vector != null && vector.length > 0) {
                        // The last 16 characters of this chunk's output are converted to bytes and
                        // become the next chunk's vector. This happens only when the caller
                        // supplied a vector.
                        vec = GPMethods.str2bytes(data.substring(data.length() - 16));
                    }
                    // Outputs are appended in chunk order, so the result is the chunk ciphertexts
                    // joined with no separators.
                    encryptedData.append(data);
                } else {
                    return null;
                }
            }
            // Logs the full ciphertext at info level before returning it.
            TYLog.i(TAG, "encryptedData:" + encryptedData.toString());
            res = encryptedData.toString();
        }
        return res;
    }

    @Override
    public int emvApplicationSelection(EMVTransData transData, EMVTransListener listener) {
        // The stage methods from here down each forward one EMV step to the helper and return its
        // int code without a null check.
        return mEmvHelper.emvApplicationSelection(transData,listener);
    }

    @Override
    public int emvApplicationInit() {
        return mEmvHelper.emvApplicationInit();
    }

    @Override
    public int emvReadApplicationData() {
        return mEmvHelper.emvReadApplicationData();
    }

    @Override
    public int emvOfflineDataAuthentication() {
        return mEmvHelper.emvOfflineDataAuthentication();
    }

    @Override
    public int emvProcessingRestrictions() {
        return mEmvHelper.emvProcessingRestrictions();
    }

    @Override
    public int emvCardholderVerification() {
        return mEmvHelper.emvCardholderVerification();
    }

    @Override
    public int emvTerminalRiskManagement() {
        return mEmvHelper.emvTerminalRiskManagement();
    }

    @Override
    public int emvTerminalActionAnalysis() {
        return mEmvHelper.emvTerminalActionAnalysis();
    }

    @Override
    public int emvIssuerAuthentication(String field39, String field55) {
        // Passes the response fields straight through, without the empty-field39 check that
        // tradeResponse applies.
        return mEmvHelper.emvIssuerAuthentication(field39,field55);
    }

    @Override
    public int emvScriptProcessing1() {
        return mEmvHelper.emvScriptProcessing1();
    }

    @Override
    public int emvCompletion() {
        return mEmvHelper.emvCompletion();
    }

    @Override
    public int emvScriptProcessing2() {
        return mEmvHelper.emvScriptProcessing2();
    }
}
