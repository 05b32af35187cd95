/*
 * EMV constants: the interface type (0 contact, 1 contactless) and the PBOC flow variant (1
 * standard, 2 simple, 3 quick).
 */
package com.cylalix.smartpos.tysmartposapi.emv;

public class EMVConstrants {

    /**
     * 交易设备类型
     */
    public final static int CONTACT = 0x00; // 接触
    public final static int CONTACTLESS = 0x01; // 非接触

    /**
     * PBOC类型
     */
    public final static int STANDARD_PBOC = 0x01; // 标准pboc
    public final static int SIMPLE_PBOC = 0x02; // 简单pboc
    public final static int QUICK_PBOC = 0x03; // 快速

}
