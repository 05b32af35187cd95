/*
 * Holds the string keys a caller puts into the Bundle given to PrinterDevice.setPrinterParameters;
 * the accepted values are not defined here.
 */
package com.cylalix.smartpos.tysmartposapi.modules.printer;

/**
 * 打印机配置参数
 */
public class PrinterConfig {
    public static final String FONT_SIZE = "size"; //字体大小
    public static final String ALIGN = "align"; //对齐
    public static final String HRI = "hri";//条码识别码
    public static final String EN_FONT = "enFont"; //英文字体
    public static final String CN_FONT = "cnFont"; //中文字体
    }
