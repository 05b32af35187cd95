/*
 * Key names for the Bundle given to PinPadDevice.setPinPadConfig. They cover card number, amount,
 * timeout, random, PIN length limits, display and sound flags, and merchant.
 */
package com.cylalix.smartpos.tysmartposapi.pinpad;

public class PinPadConfig {
    /*
    * 密码键盘配置Bundle中的键名
    * */
    public final static String CARD_NUM = "cardNum";
    public final static String AMOUNT = "amount";
    public final static String TIMEOUT = "timeout";
    public final static String RANDOM = "random";
    public final static String WITH_DISPLAY_BAR = "withDisplayBar";
    public final static String WITH_DISPLAY_AMOUNT = "withDisplayAmount";
    public final static String MIN_LEN = "minLen";
    public final static String MAX_LEN = "maxLen";
    /**
     * The stored key string is isHasSound, not a form of the constant's name, so set it through
     * this constant.
     */
    public final static String WITH_SOUND = "isHasSound";
    public final static String MERCHANT = "merchant";
}
