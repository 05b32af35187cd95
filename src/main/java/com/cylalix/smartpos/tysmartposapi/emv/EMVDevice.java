/*
 * Declares the EMV kernel operations. It manages the AID and CAPK parameter sets and runs a
 * transaction whose card-holder steps go to an EMVTransListener. It also reads and writes tag data
 * and queries the electronic cash balance and card logs.
 */
package com.cylalix.smartpos.tysmartposapi.emv;

import com.cylalix.smartpos.service.Balance;
import com.cylalix.smartpos.service.EMVCardLog;
import com.cylalix.smartpos.service.EMVTransData;

import java.util.List;

/**
 * getTlv and getTlvList return data with its tags, while getTlvValue returns only the value bytes,
 * without tag or length. AID and CAPK entries are passed as raw byte arrays.
 */
public interface EMVDevice {
    /**
     * 清除所有的AID
     */
    public boolean clearAID();

    /**
     * 清除CAPK参数
     */
    public boolean clearCAPK();

    /**
     * 更新AID参数
     */
    public boolean updateAID(byte[] aid);

    /**
     * 更新CAPK参数
     */
    public boolean updateCAPK(byte[] capk);

    /**
     * 获取AID参数
     */
    public List<byte[]> getAID();

    /**
     * 获取CAPK参数
     */
    public List<byte[]> getCAPK();

    /**
     * 执行EMV交易
     */
    public void emvProcess(EMVTransData transData, EMVTransListener listener);

    /**
     * 获取EMV BYTE数据
     */
    public byte[] getTlv(int tag);

    /**
     * 获取EMV BYTE No TLV数据
     */
    public byte[] getTlvValue(int tag);

    /**
     * 获取EMV BYTE数据
     */
    public byte[] getTlvList(int[] tag);

    /**
     * 设置EMV Tag参数接口
     */
    public int setTlv(int tag, byte[] data);

    /**
     * 读取电子现金余额
     */
    public Balance queryECBalance(int acountType);

    /**
     * 获取交易记录
     */
    public List<EMVCardLog> getEmvCardLog(int count, EMVTransListener callback);

}
