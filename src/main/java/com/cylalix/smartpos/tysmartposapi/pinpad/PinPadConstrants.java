/*
 * Integer codes for the PIN pad: key types, algorithms, encrypt or decrypt direction, key slot
 * indexes and PIN entry results. Several groups reuse 0 and 1, so a value only has meaning within
 * its group.
 */
package com.cylalix.smartpos.tysmartposapi.pinpad;

public class PinPadConstrants {
    /**
     * 密钥类型
     */
    public static final int MACKEY = 0x00; // MAC密钥
    public static final int TDKEY = 0x01; // TD密钥
    public static final int PINKEY = 0x02; // PIN密钥

    /**
     * 加密算法类型
     */
    public static final int X99 = 0x00; // x99算法
    public static final int ECB = 0x01; // ECB算法

    /**
     * 数据加密类型
     */
    public static final int ENCRYPT = 0x00; // 加密
    public static final int DECRYPT = 0x01; // 解密

    /**
     * 密钥索引
     */
    public static final int KEY_ID_FIRST_MAINKEY = 0x01;
    /**
     * The second main key uses index 0, below the first main key's 1, so the slot numbers do not
     * follow the naming order.
     */
    public static final int KEY_ID_SECOND_MAINKEY = 0x00;
    public static final int KEY_ID_FIRST_TDKEY = 0x02;
    public static final int KEY_ID_FIRST_PINKEY = 0x03;
    public static final int KEY_ID_FIRST_MACKEY = 0x04;

    /**
     * 返回码
     */
    public static final int SUCCESS = 0; // 成功
    public static final int BYPASS = 1; // BYPASS
    /**
     * Cancel, timeout and error are negative, so any code below zero means entry ended without
     * success. The two non-failure outcomes are 0 and 1 (bypass).
     */
    public static final int CANCEL = -1; // 输入取消
    public static final int TIMEOUT = -2; // 输入超时
    public static final int ERROR = -3; // 错误
}
