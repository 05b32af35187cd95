/*
 * Callbacks a printer reports to: paper out, print start and end with a message, and errors.
 */
package com.cylalix.smartpos.tysmartposapi.printer;

public interface PrinterListener {

	public void onPrinterOutOfPaper();// 检测到打印机缺纸

	public void onPrinterStart(String msg);// 开始打印

	public void onPrinterEnd(String msg);// 打印完毕

	public void onPrinterError(String msg);// 打印出现错误
}
