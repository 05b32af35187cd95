package com.cylalix.smartpos.tysmartposapi.modules.cardreader.device;

import com.cylalix.smartpos.tysmartposapi.OperationResult;
import com.cylalix.smartpos.tysmartposapi.cardreader.CardInfo;
import com.cylalix.smartpos.tysmartposapi.modules.cardreader.CardReaderListener;

/**
 * 所有关于bankcard功能接口都要放到BankCard类中声明
 */
public interface BankCard {

    /**
     * 设置读卡配置
     *
     * @param isSupportMag
     * @param isSupportICC
     * @param isSupportRFC
     */
    public  void setReadCardConfig(boolean isSupportMag, boolean isSupportICC, boolean isSupportRFC);
    
    /**
     * 获取磁条卡数据
     *
     * @return
     */
    CardInfo getMagCardData();
    /***
     * 获取磁条卡数据
     * @param trackType 磁道类型
     * @return
     */
    CardInfo getMagCardData(int trackType);

    /**
     * 把卡断电，用于下次寻卡
     *
     * @return
     */
    boolean cancelReadCard();

    /***
     * 执行读卡操作  磁条卡使用 TerminalCardAuxiliary卡的辅助类来处理
     * @param amount 金额
     * @param tradeTime 读卡时间 为yyyy-MM-dd HH:mm:ss格式
     * @param psamId 终端所使用商户号或p终端号对应的psam 可以为0x00，此时表示由sdk来传选用哪个psam
     * @param cardTypes 寻卡类型 磁条+IC+RF为'F'
     * @param callback 读卡的返回回调
     */
    CardInfo readCard(String amount, String tradeTime, byte psamId, byte cardTypes, CardReaderListener callback, Object... obj);

    /**
     * 设置返回磁道数据是否加密
     */
    boolean isTrackEncrypt(boolean flag);

    /**
     * 检测当前模块是否有弹起的IC卡
     * 0：检测成功,有IC卡弹起；非 0：检测失败
     */
    int isCardExists();

    /**
     * 返回RF卡状态
     */
    int isRfCardExists();

    /**
     * 执行发送apdu指令
     * @param sendByte
     */
    OperationResult transmitIC(byte[] sendByte);
    /**
     * 非接卡执行发送apdu指令
     * @param sendByte
     */
    OperationResult transmitRF(byte[] sendByte);

    /**
     * 接触卡复位信息
     * @return
     */
    String getAtr();

    /**
     * 开始寻卡 sed_activate
     */
    int startSearchCard(boolean magnetic, boolean IC, boolean RF, int timeout);

    /**
     * 停止寻卡 sed_deactivate
     */
    int stopSearchCard();
}
