/*
 * Declares the card reader operations. They cover choosing which interfaces to read, polling for a
 * magnetic, contact or contactless card, reading card data, and sending APDUs to the card. PSAM
 * slots have their own power and pass-through calls. Results come back as int codes or
 * OperationResult objects.
 */
package com.cylalix.smartpos.tysmartposapi.cardreader;

import com.cylalix.smartpos.tysmartposapi.OperationResult;

/**
 * Contact-card calls (powerOn, powerOff, transmitIC) are kept apart from contactless pass-through
 * (transmitRF). PSAM calls take a channel, numbered 1 to 3 by the PSAM_CARD constants in
 * CardReaderConstrants.
 */
public interface CardReaderDevice {

    /**
     * 设置刷卡配置
     */
    public void setReadCardConfig(boolean enableMag, boolean enableIc, boolean enableRf);

    /**
     * 读卡信息
     */
    public CardInfo readCard(String cardInfo,
                             String trackData, byte cardType, byte transType, Object... objects);

    /**
     * 二次认证结果通知
     *
     * @return 0x00成功 0x01失败
     * @brief 二次认证结果通知
     */
    public int tradeResponse(String byteParam, String flagParam);

    /**
     * 取消轮询刷卡
     */
    public boolean cancelReadCard();

    /**
     * 开始轮寻
     */
    public int startSearchCard(boolean magCard, boolean icCard, boolean rfCard, int second);

    /**
     * 停止轮寻
     */
    public int stopSearchCard();

    /**
     * 	获取缓存磁卡数据
     */
    CardInfo getMagCardData(Object... objects) ;

    // ------------------接触/非接触卡操作-----------------
    /**
     * 接触卡上电
     */
    public OperationResult powerOn();

    /**
     * 接触卡掉电
     */
    public int powerOff();

    /**
     * 非接卡halte指令
     */
    public int halt();

    /**
     * 卡片active指令
     */
    public int active();

    /**
     * 判断终端是否已经连接上卡
     */
    public int isCardExists();

    /**
     * 接触卡数据透传
     */
    public OperationResult transmitIC(byte[] commandApdu);

    /**
     * 非接触通道透传
     */
    public OperationResult transmitRF(byte[] commandApdu);

    // ------------------PSAM卡操作-----------------
    /**
     * PSAM卡上电
     */
    public OperationResult openPSAMCard(int channel);

    /**
     * PSAM卡掉电
     */
    public int closePSAMCard(int channel);

    /**
     * PSAM卡数据透传
     */
    public OperationResult transmitPSAM(int channel, byte[] commandApdu);
}
