/*
 * Bundle keys for printer settings: alignment, font size, hri, and English and Chinese font, whose
 * values are marked Integer.
 */
package com.cylalix.smartpos.tysmartposapi.printer;

public class PrinterConfig {
	/**
	 * 打印内容对齐方式
	 */
	public static final String ALIGN = "align";

	/**
	 * 打印内容字体大小
	 */
	public static final String FONT_SIZE = "size";

	/**
	 * 打印尾部被切除单个字符默认设置选项
	 */
	public static final String HRI = "hri";

	public static final String EN_FONT = "enFont"; // Integer

	public static final String CN_FONT = "cnFont"; // Integer

}
