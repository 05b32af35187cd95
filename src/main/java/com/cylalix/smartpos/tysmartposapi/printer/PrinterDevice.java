package com.cylalix.smartpos.tysmartposapi.printer;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.Map;

/**
 * The print* and feedPaper methods return 0 on success and non-zero on failure. The append*
 * methods and startPrint return nothing. PrinterListener carries the start, end, out-of-paper and
 * error callbacks.
 */
public interface PrinterDevice {

	/**
	 * 设置打印机参数
	 * 
	 * @param b
	 *            Bundle 对象，键为PrinterConfig类的key值，如
	 *            PrinterConfig.ALIGN, PrinterConfig.FONT_SIZE
	 */
	public boolean setPrintParameters(Bundle b);

	/**
	 * 重置打印缓存区
	 */
	boolean initPrinter();

	/**
	 * 文本打印
	 * 
	 * @param text
	 *            文本内容指令
	 * @return 调用结果： 0成功，非0失败
	 */
	int printText(String text);

	/**
	 * 图片打印
	 * 
	 * @param bitmap
	 *            Bitmap对象
	 * @return 调用结果： 0成功，非0失败
	 */
	int printBitmap(Bitmap bitmap);

	/**
	 * Returns a success flag, like setPrintParameters, instead of the int result codes of the
	 * print* methods.
	 */
	public boolean setYSpace(int paramInt);

	void appendText(String text);

	void appendBitmap(Bitmap bitmap);

	/**
	 * type is one of the PrinterConstrants barcode values, from AZTEC (0) to UPC_EAN_EXTENSION
	 * (16).
	 */
	void appendBarcode(int type, String barcodeInfo);

	void appendScript(String script);

	void startPrint();

	/**
	 * 打印走纸
	 * 
	 * @param paperLines
	 *            走纸行数
	 * @return 调用结果： 0成功，非0失败
	 */
	int feedPaper(int paperLines);

	/**
	 * 一维条码打印
	 * 
	 * @param type
	 *            一维条码类型
	 * @param barcode
	 *            条码内容
	 * @return 调用结果： 0成功，非0失败
	 */
	int printBarcode(int type, String barcode);

	/**
	 * 根据模版进行打印
	 * 
	 * @param dataMap
	 * @param template
	 * @param align
	 * @param textSize
	 * @param feedPaper
	 */
	public void printTemplate(Map dataMap, String template, int align,
			int textSize, int feedPaper);

	/**
	 * 根据模版进行打印
	 * 
	 * @param dataMap
	 * @param templatezip
	 * @param templateinfo
	 * @param feedPaper
	 */
	public void printCustomTemplate(Map dataMap, String templatezip,
			String templateinfo, int feedPaper);

	/**
	 * 获取打印机状态
	 */
	int getStatus();

	/**
	 * 释放打印机服务
	 */
	void releasePrinter();

	/**
	 * 设置打印机监听回调
	 * 
	 * @param printerListener
	 */
	void setPrinterListener(PrinterListener printerListener);

}
