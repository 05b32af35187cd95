package com.cylalix.smartpos.tysmartposapi.modules.printer;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;

import java.util.Map;

/**
 * 打印机设备
 */
public interface PrinterDevice {

    /**
     * 初始化打印机设备
     * @param printerInitListener 打印机初始化监听
     * @return 初始化结果
     */
    boolean initPrinter(PrinterInitListener printerInitListener);

    /**
     * 释放打印机资源
     */
    void releasePrinter();

    /**
     * 获取打印机状态
     * @see PrinterConstant.PrinterStatus
     * @return 打印机状态值
     */
    int getPrinterStatus();

    /**
     * 设置打印机参数
     * @see PrinterConfig
     */
    boolean setPrinterParameters(Bundle bundle);

    /**
     * 打印文本
     * @param text 打印的文本
     * @return result of print
     * @see PrinterConstant.PrintResult
     */
    int printText(String text);

    /**
     * 设置行间距
     * @param linespace 行间距
     */
    void setLineSpace(int linespace);

    /**
     * 设置字体
     * @param typeface 字体
     */
    void setTypeface(Typeface typeface);

    /**
     * 走纸
     * @param lines 走纸行数
     * @return result of print
     * @see PrinterConstant.PrintResult
     */
    int feedPaper(int lines);


    /**
     * 打印图片
     * @param bitmap 打印的图片
     * @return result of print
     * @see PrinterConstant.PrintResult
     */
    int printBitmap(Bitmap bitmap);

    /**
     * 打印条码
     * @param type 条码类型
     * @see PrinterConstant.QrCodeType
     * @param content 条码内容
     * @return result of print
     * @see PrinterConstant.PrintResult
     */
    int printBarcode(int type, String content);

    /**
     * 使用固定打印模板打印数据
     * @param data 需要打印的内容
     * @param templateName 模板名称
     * @param linespace 行间距
     * @param lineMaxWords 每行最大字符数
     * @param rowCount 总行数
     * @param printerListener 打印回调监听
     */
    void printTemplate(Map data, String templateName,int linespace,int lineMaxWords,int rowCount, PrinterListener printerListener);

    /**
     * 使用自定义打印模板打印数据
     * @param data 需要打印的内容
     * @param cmdUrl 指令url
     * @param templet 模板data
     * @param rows 每行最大字符数
     * @param printerListener 打印回调监听
     */
    void printCustomTemplate(Map<String, String> data, String cmdUrl, String templet, int rows, PrinterListener printerListener);

    /**
     * 添加文本到打印队列，通过 startPrint() 开始打印
     * @param text 把文本字符串添加到打印队列
     */
    void appendText(String text);

    /**
     * 添加位图到打印队列，通过 startPrint() 开始打印
     * @param bitmap 把 Bitmap 添加到打印队列
     */
    void appendBitmap(Bitmap bitmap);

    /**
     * 添加条形码到打印队列，通过 startPrint() 开始打印
     * @param type 条码类型
     * @param content 条形码内容
     */
    void appendBarcode(int type, String content);

    /**
     * 添加脚本到打印队列，通过 startPrint() 开始打印
     * @param script 把脚本添加到打印队列
     */
    void appendScript(String script);

    /**
     * 所有元素添加完成后，调用此方法开始打印
     * @param printerListener 打印回调
     * @see PrinterListener
     */
    void startPrint(PrinterListener printerListener);

    /**
     * 添加打印元素到队列，通过 startPrintElement() 开始打印
     * @param printElement 把 PrintElement 元素添加到打印队列
     * @see PrintElement
     */
    void appendPrintElement(PrintElement printElement);

    /**
     * 所有元素添加完成后，调用此方法开始打印
     * @return 打印结果
     */
    int startPrintElement();
}
