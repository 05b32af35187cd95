/*
 * Collects the Android permission name strings for each POS device module, with finer-grained PIN
 * sub-permissions grouped under the pinpad, plus one process-wide mutable flag, isCheckPermission,
 * that starts false. The class itself performs no check.
 */
package com.cylalix.smartpos.tysmartposapi.pos;

public class CloudPosPermission {
	/**
	 * Static and neither final nor volatile, so one assignment changes the value for every reader
	 * in the process, but a write on one thread is not guaranteed visible on another without other
	 * synchronisation.
	 */
	public static boolean isCheckPermission = false;

	public final static String SAFE_MODULE = "android.permission.CLOUDPOS_SAFE_MODULE";
	public final static String MSR = "android.permission.CLOUDPOS_MSR";
	public final static String SMARTCARD = "android.permission.CLOUDPOS_SMARTCARD";
	public final static String CONTACTLESS_CARD = "android.permission.CLOUDPOS_CONTACTLESS_CARD";
	public final static String PRINTER = "android.permission.CLOUDPOS_PRINTER";
	public final static String PINPAD = "android.permission.CLOUDPOS_PINPAD";
	// --begin--子权限
	public final static String PIN_GET_PIN_BLOCK = "android.permission.CLOUDPOS_PIN_GET_PIN_BLOCK";
	public final static String PIN_MAC = "android.permission.CLOUDPOS_PIN_MAC";
	public final static String PIN_ENCRYPT_DATA = "android.permission.CLOUDPOS_PIN_ENCRYPT_DATA";
	public final static String PIN_UPDATE_MASTER_KEY = "android.permission.CLOUDPOS_PIN_UPDATE_MASTER_KEY";
	public final static String PIN_UPDATE_USER_KEY = "android.permission.CLOUDPOS_PIN_UPDATE_USER_KEY";
	// ---end---
	public final static String EMV = "android.permission.CLOUDPOS_EMV";
	public final static String MONEYBOX = "android.permission.CLOUDPOS_MONEYBOX";
	public final static String LED = "android.permission.CLOUDPOS_LED";
	/**
	 * Unlike the other names this one ends in mixed case, IDCard; permission names are compared as
	 * exact strings, so the spelling must match its declaration exactly.
	 */
	public final static String ID_CARD = "android.permission.CLOUDPOS_IDCard";
}
