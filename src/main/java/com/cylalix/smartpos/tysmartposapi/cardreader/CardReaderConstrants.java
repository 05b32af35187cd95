/*
 * Holds the codes the card reader layer reports. Read outcomes and card types are two-character
 * strings. Polling results are ints whose high hex digit names the source: 0x0_ magnetic, 0x1_
 * contact, 0x2_ contactless, with 0x30 for timeout and 0x40 for cancel. PSAM slots are numbered 1
 * to 3.
 */
package com.cylalix.smartpos.tysmartposapi.cardreader;

public class CardReaderConstrants {
    /**
     * 读卡信息
     */
    public static final String READ_CARD_SUCCESS = "00";
    /**
     * Read outcome codes are zero-padded two-digit strings from 00 (success) to 10, so they must
     * be compared with equals rather than parsed and compared as numbers.
     */
    public static final String CARD_TIME_OUT = "01";
    public static final String CARD_CANCEL = "02";
    public static final String CARD_FAILED = "03";
    public static final String CARD_MAGNETIC_FAILED = "04";
    public static final String CARD_PBOC_FAILED = "05";
    public static final String AMOUNT_LENGTH_ERROR = "06";
    public static final String TRADE_TIME_ERROR = "07";
    public static final String OPEN_CARD_READER_FAIL = "08";
    public static final String SDK_NEED_UPDATE = "09";
    public static final String READ_CARD_EXCEPTION = "10";

    /**
     * 卡类型信息
     */
    public static final String CARD_TYPE_MAG = "01";
    /**
     * Card type strings 01 to 03 are the same values as the first read outcome codes, so a code
     * only has meaning together with the field it came from.
     */
    public static final String CARD_TYPE_IC = "02";
    public static final String CARD_TYPE_RF = "03";

    /**
     * 寻卡结果
     */
    // 磁卡成功标志
    public static final int SEARCH_CARD_MAG = 0x00;
    // 磁卡失败标志
    public static final int SEARCH_CARD_MAG_ERROR = 0x01;
    // 接触卡插入成功标志
    public static final int SEARCH_CARD_IC_IN = 0x10;
    // 接触卡移除标志
    public static final int SEARCH_CARD_IC_OUT = 0x11;
    // 接触卡插入失败标志（说明：不支持，插反，其它错误）
    public static final int SEARCH_CARD_IC_ERROR = 0x12;
    // 非接触卡检测成功（不需要用户操作，直接复位卡片,返回ATS）
    public static final int SEARCH_CARD_RF_IN = 0x20;
    // 非接触卡移除标志
    public static final int SEARCH_CARD_RF_OUT = 0x21;
    // 寻卡超时
    public static final int SEARCH_CARD_TIME_OUT = 0x30;
    // 停止轮循
    public static final int SEARCH_CARD_CANCEL = 0x40;

    /**
     * PSAM卡卡槽
     */
    // psam卡通道一
    public static final int PSAM_CARD_1 = 0x01;
    // psam卡通道二
    public static final int PSAM_CARD_2 = 0x02;
    // psam卡通道三
    public static final int PSAM_CARD_3 = 0x03;


}
