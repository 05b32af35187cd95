package com.cylalix.smartpos.tysmartposapi.modules.emv;

import com.cylalix.smartpos.service.Balance;
import com.cylalix.smartpos.service.EMVCardLog;
import com.cylalix.smartpos.service.EMVTermConfig;
import com.cylalix.smartpos.service.EMVTransData;

import java.util.List;

/**
 * 所有关于emv功能接口都要放到EMVDevice类中声明
 */
public interface EMVDevice {

    /**
     * 使能EMV日志输出
     *
     * @param enable
     */
    void setEmvLogSwitch(boolean enable);

    /***
     * 设置emv配置
     * @param config
     * @return
     */
    boolean setTermConfig(EMVTermConfig config);
    /***
     * 获取emv配置
     * @return
     */
    EMVTermConfig getTermConfig();

    /***
     * 清空AID
     * @return
     */
    boolean clearAID();
    /***
     * 清空IC AID
     * @return
     */
    boolean clearIcAID();
    /***
     * 清空RF AID
     * @return
     */
    boolean clearRfAID();

    /***
     * 清空 CAPK
     * @return
     */
    boolean clearCAPK();

    /***
     * 更新AID
     *
     * @return
     */
    boolean updateAID(byte[] aidParams);
    /***
     * 更新IC接触AID
     *
     * @return
     */
    boolean updateIcAID(byte[] aidParams);

    /***
     * 更新RF接触AID
     *
     * @return
     */
    boolean updateRfAID(byte[] aidParams);

    /***
     * 更新CAPK
     *
     * @return
     */
    boolean updateCAPK(byte[] capkParam);

    /***
     * 查询当前AID列表
     *
     * @return
     */
    List<byte[]> getAID();

    /***
     * 查询当前AID列表
     *
     * @return
     */
    List<byte[]> getIcAID();
    /***
     * 查询当前RFID列表
     *
     * @return
     */
    List<byte[]> getRfAID();

    /***
     * 查询当前CAPK列表
     *
     * @return
     */
    List<byte[]> getCAPK();

    /**
     * 交易测试
     * @param transData
     */
    void emvProcess(EMVTransData transData, EMVTransListener listener);

    /***
     * 本地交易
     * @param responseCode
     * @param icData
     * @return
     */
    int tradeResponse(String responseCode, String icData);
    /**
     * emv过程取消
     *
     */
    void emvCancel();


    /**
     * 返回emv过程中获取的hash值
     * @return
     */
    int getEmvHashCode();

    /**
     * 获取EMV过程中tag对应的tlv数据
     */
    byte[] getTlv(int tag);

    /**
     * 获取EMV过程中tag对应的value数据
     */
    byte[] getTlvValue(int tag);

    /**
     * 获取EMV过程中list对应的value数据
     */
    byte[] getTlvList(int[] tags);

    /**
     * 设置emv过程中 tag对应value值
     */
    int setTlv(int tag, byte[] value);

    Balance queryECBalance(int keyIndex);

    /**
     * 获取外卡日志
     * @param keyIndex
     * @param listener
     * @return
     */
    List<EMVCardLog> getEmvCardLog(int keyIndex, EMVTransListener listener);

    /**
     * 获取加密标签
     *
     * @param tag
     * @return
     */
    String getTlvEncrypted(int tag, int keyIndex, int encryAlgorithm, byte[]... encryMode);

    /**
     * 获取加密标签value
     *
     * @param tag
     * @return
     */
    String getTlvValueEncrypted(int tag, int keyIndex, int encryAlgorithm, byte[]... encryMode);

    /**
     * 获取加密标签列表
     *
     * @param tag
     * @return
     */
    String getTlvListEncrypted(int[] tag, int keyIndex, int encryAlgorithm, byte[]... encryMode);

    /********add emv single process interface start*************************/

    int emvApplicationSelection(EMVTransData transData,EMVTransListener listener);
    /**
     * The single-step calls are declared in EMV transaction order, after emvApplicationSelection;
     * later steps use card data read by earlier ones, so they are run in this sequence.
     */
    int emvApplicationInit();
    int emvReadApplicationData();
    int emvOfflineDataAuthentication();
    int emvProcessingRestrictions();
    int emvCardholderVerification();
    int emvTerminalRiskManagement();
    int emvTerminalActionAnalysis();
    /**
     * Takes the host's ARPC and tag-71 issuer script from the online response, so it comes after
     * an online request and before completion.
     */
    int emvIssuerAuthentication(String arpc, String script71);
    /**
     * Under EMV, tag-71 scripts run before emvCompletion issues the final GENERATE AC.
     */
    int emvScriptProcessing1();
    int emvCompletion();
    /**
     * Second script pass; under EMV these scripts run after the final GENERATE AC, so this is the
     * last step.
     */
    int emvScriptProcessing2();
    /********add emv single process interface end*************************/

    

}
