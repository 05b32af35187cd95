/*
 * Groups the codes the card reader module exchanges with its callers: PSAM slot numbers,
 * search-card events, card kinds and read-card result codes. Each group is a nested static class
 * holding only public static final constants, so callers compare against these names instead of
 * literals.
 */
package com.cylalix.smartpos.tysmartposapi.modules.cardreader;

public class CardReaderConstant {

    /**
     * Slot numbers run from 1 to 4, the same range the PSAM open, close and transmit methods give
     * for slotNumber.
     */
    public static class Psam {
        public static final int PSAM_CARD_1 = 1;
        public static final int PSAM_CARD_2 = 2;
        public static final int PSAM_CARD_3 = 3;
        public static final int PSAM_CARD_4 = 4;
    }


    
    /**
     * The high nibble of each status names its source and the low nibble names the event: 0x0_
     * magnetic stripe, 0x1_ contact, 0x2_ contactless, 0x30 timeout, 0x40 cancel. For example,
     * 0x12 is contact plus power-on failure.
     */
    public static class CardStatus {

        public static final int SEARCH_CARD_MAG = 0x00; // 检测到刷卡
        public static final int SEARCH_CARD_MAG_ERROR = 0x01;//检测到刷卡但是读取磁道出错
        public static final int SEARCH_CARD_IC_IN = 0x10; // 检测到接触卡插入
        public static final int SEARCH_CARD_IC_OUT = 0x11; // 检测到接触卡拔出
        public static final int SEARCH_CARD_IC_ERROR = 0x12; // 接触卡上电失败
        public static final int SEARCH_CARD_RF_IN = 0x20; // 检测到非接卡插入
        public static final int SEARCH_CARD_RF_OUT = 0x21; // 检测到非接卡拔出
        public static final int SEARCH_CARD_TIME_OUT = 0x30; // 寻卡超时
        public static final int SEARCH_CARD_CANCEL = 0x40; // 寻卡取消
    }

    public static class CardType {
        public static final String CARD_TYPE_MAG = "01";     // 磁条卡
        public static final String CARD_TYPE_IC = "02"; // 接触卡(Contact)
        public static final String CARD_TYPE_RF = "03"; // 非接卡(Contactless)
    }

    /**
     * Results are two-character decimal strings, so "10" comes after "09" and they are compared as
     * strings, not parsed as hex.
     */
    public static class ReadCardRes {
        public static final String READ_CARD_SUCCESS = "00";  // 读卡成功
        public static final String CARD_TIME_OUT = "01"; // 寻卡超时
        public static final String CARD_CANCEL = "02";   // 寻卡取消
        public static final String CARD_FAILED = "03";  // 读卡失败（非接触）
        public static final String CARD_MAGNETIC_FAILED = "04";  // 读卡失败（磁条卡）
        public static final String CARD_PBOC_FAILED = "05";  // 读卡失败（接触式）
        public static final String AMOUNT_LENGTH_ERROR = "06";  // 金额有误（参数错误）
        public static final String TRADE_TIME_ERROR = "07";   // 交易时间有误（参数错误）
        public static final String OPEN_CARD_READER_FAIL = "08";  // 读卡器故障
        public static final String SDK_NEED_UPDATE = "09"; // sdk需要更新
        public static final String READ_CARD_EXCEPTION = "10";  // 异常过程
    }
}
