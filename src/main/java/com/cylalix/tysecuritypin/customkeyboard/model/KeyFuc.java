/*
 * Declares string codes for custom keyboard keys as constants on an annotation type, whose fields
 * are implicitly public, static and final; each digit key's code is "3" followed by that digit.
 */
package com.cylalix.tysecuritypin.customkeyboard.model;

/**
 * 按键功能类
 */
public @interface KeyFuc {

	/** 数字按键名称 */
	static final String FUC_NUM1 = "31";

	static final String FUC_NUM2 = "32";

	static final String FUC_NUM3 = "33";

	static final String FUC_NUM4 = "34";

	static final String FUC_NUM5 = "35";

	static final String FUC_NUM6 = "36";

	static final String FUC_NUM7 = "37";

	static final String FUC_NUM8 = "38";

	static final String FUC_NUM9 = "39";

	/**
	 * Zero is declared after nine but follows the same digit pattern, giving "30".
	 */
	static final String FUC_NUM0 = "30";

	/** 清除按键 */
	static final String FUC_CLEAR = "03";

	/** 删除按键 */
	static final String FUC_DELETE = "04";

	/** 取消按键 */
	static final String FUC_CANCEL = "02";

	/** 确定按键 */
	static final String FUC_CONFIRM = "01";

}
