/*
 * Groups fixed codes used across the printer API: content kinds 0 to 3, alignment 1 to 3, font
 * size codes, barcode formats 0 to 16, the font set to override (English 1, Chinese 2), font faces
 * 0 to 9, string error codes and int status codes. PrintUtils writes the alignment and font size
 * numbers as strings into template rows; for example, hz size "l" becomes "5", the FONT_SIZE_LARGE
 * value. It also passes EN_FONT or CN_FONT, with a face code, to the print service's font
 * override. The status codes put the GPIO failures below zero and the paper and service states
 * above it.
 */
package com.cylalix.smartpos.tysmartposapi.printer;

/**
 * Holds only static constants, and its groups reuse the same numbers: 1 is at once PRINTER_BITMAP,
 * ALIGN_LEFT, FONT_SIZE_SMALL, CODABAR, EN_FONT, FANGSONG and STATUS_PRINTER_OUT_OF_PAPER, so a
 * code means something only together with the parameter it is passed to. The font size codes are
 * not a run: 1, 3, 5 and 6 for whole sizes and 11 to 14 for height-only or width-only sizes. The
 * string error codes share names with status ints but not values, and PRINTER_PARAMS_ERROR has no
 * status counterpart.
 */
public class PrinterConstrants {

	/**
	 * 打印文本
	 */
	public static final int PRINTER_TEXT = 0;

	/**
	 * 打印图片
	 */
	public static final int PRINTER_BITMAP = 1;

	/**
	 * 打印条码
	 */
	public static final int PRINTER_BARCODE = 2;

	/**
	 * 打印脚本
	 */
	public static final int PRINTER_SCRIPT = 3;

	/**
	 * 内容左对齐
	 */
	public static final int ALIGN_LEFT = 1;

	/**
	 * 内容居中对齐
	 */
	public static final int ALIGN_CENTER = 2;

	/**
	 * 内容右对齐
	 */
	public static final int ALIGN_RIGHT = 3;

	/**
	 * 字体放大1倍
	 */
	public static final int FONT_SIZE_SMALL = 1;

	/**
	 * 字体放大2倍
	 */
	public static final int FONT_SIZE_MIDDLE = 3;

	/**
	 * 字体放大3倍
	 */
	public static final int FONT_SIZE_LARGE = 5;

	/**
	 * 字体放大4倍
	 */
	public static final int FONT_SIZE_HUGE = 6;

	/**
	 * 字体高度放大1/2
	 */
	public static final int FONT_SIZE_SMALL_HEIGHT = 11;

	/**
	 * 字体宽度放大1/2
	 */
	public static final int FONT_SIZE_SMALL_WIDTH = 12;

	/**
	 * 字体高度放大1.5倍
	 */
	public static final int FONT_SIZE_MIDDLE_HEIGHT = 13;

	/**
	 * 字体宽度放大1.5倍
	 */
	public static final int FONT_SIZE_MIDDLE_WIDTH = 14;
	
	/**
	 * 标准条码Aztec
	 */
	public static final int AZTEC = 0;

	/**
	 * 标准条码Codabar
	 */
	public static final int CODABAR = 1;

	/**
	 * 标准条码Code39
	 */
	public static final int CODE_39 = 2;

	/**
	 * 标准条码Code93
	 */
	public static final int CODE_93 = 3;

	/**
	 * 标准条码Code128
	 */
	public static final int CODE_128 = 4;

	/**
	 * 标准条码DataMatrix
	 */
	public static final int DATA_MATRIX = 5;

	/**
	 * 标准条码EAN8
	 */
	public static final int EAN_8 = 6;

	/**
	 * 标准条码Ean13
	 */
	public static final int EAN_13 = 7;

	/**
	 * 标准条码ITF
	 */
	public static final int ITF = 8;

	/**
	 * 标准条码MaxiCode
	 */
	public static final int MAXICODE = 9;

	/**
	 * 标准条码PDF_417
	 */
	public static final int PDF_417 = 10;

	/**
	 * 标准条码QR_Code
	 */
	public static final int QR_CODE = 11;

	/**
	 * 标准条码RSS_14
	 */
	public static final int RSS_14 = 12;

	/**
	 * 标准条码RSS_Expanded
	 */
	public static final int RSS_EXPANDED = 13;

	/**
	 * 标准条码UPC_A
	 */
	public static final int UPC_A = 14;

	/**
	 * 标准条码UPC_E
	 */
	public static final int UPC_E = 15;

	/**
	 * 标准条码UPC_Ean_Extension
	 */
	public static final int UPC_EAN_EXTENSION = 16;

	/**
	 * 英文字体
	 */
	public static final int EN_FONT = 1;

	/**
	 * 中文字体
	 */
	public static final int CN_FONT = 2;

	/**
	 * 宋体
	 */
	public static final int SONGTI = 0;

	/**
	 * 方体
	 */
	public static final int FANGSONG = 1;

	/**
	 * 楷体
	 */
	public static final int KAITI = 2;

	/**
	 * 雅黑
	 */
	public static final int YAHEI = 3;

	/**
	 * 宋体加粗
	 */
	public static final int SONGTI_BOLD = 4;

	/**
	 * 方体加粗
	 */
	public static final int FANGSONG_BOLD = 5;

	/**
	 * 楷体加粗
	 */
	public static final int KAITI_BOLD = 6;

	/**
	 * 雅黑加粗
	 */
	public static final int YAHEI_BOLD = 7;

	/**
	 * 英文字体
	 */
	public static final int IMPACT = 8;

	/**
	 * 中文字体
	 */
	public static final int AVENAIR = 9;

	/**
	 * 打印机服务未绑定
	 */
	public static final String PRINTER_SERVICE_NOT_BOUND = "01";

	/**
	 * 打印机参数错误
	 */
	public static final String PRINTER_PARAMS_ERROR = "02";

	/**
	 * 第一组GPIO管脚未设置高电平
	 */
	public static final String FIRST_GPIO_NOPOWER = "03";

	/**
	 * 第二组GPIO管脚未设置高电平
	 */
	public static final String SECOND_GPIO_NOPOWER = "04";

	/**
	 * 获取GPIO管脚值异常
	 */
	public static final String GET_GPIO_STATUS_ERROR = "05";

	/**
	 * GPIO管脚未设置打印模式高电平正常状态
	 */
	public static final int STATUS_NORMAL = 0;

	/**
	 * 没有纸张
	 */
	public static final int STATUS_PRINTER_OUT_OF_PAPER = 1;

	/**
	 * 打印机服务未绑定
	 */
	public static final int STATUS_PRINTER_SERVICE_NOT_BOUND = 2;

	/**
	 * 第一组GPIO管脚未设置高电平
	 */
	public static final int STATUS_FIRST_GPIO_NOPOWER = -1;

	/**
	 * 第二组GPIO管脚未设置高电平
	 */
	public static final int STATUS_SECOND_GPIO_NOPOWER = -2;

	/**
	 * 获取GPIO管脚值异常
	 */
	public static final int STATUS_GET_GPIO_STATUS_ERROR = -3;

}
