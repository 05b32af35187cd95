/*
 * Holds the byte fields of one child package: version, application length, signature flag,
 * signature data and CRC16, each with a setter and a getter. Every setter logs the value as hex at
 * error level under the tag "2222" before storing it. Getters hand back the stored array itself,
 * and every field starts as null.
 */
package com.cylalix.smartpos.tysmartposapi.pos.deviceupdate;

import android.util.Log;

import com.cylalix.smartpos.utils.GPMethods;

public class ChildPkg {
	/**
	 * This field is package-private, so code in this package can assign it directly and bypass the
	 * logging setter.
	 */
	byte[] childVer;
	private byte[] appLen = null;

	private byte[] signFlag = null;

	private byte[] signData = null;

	private byte[] codeCrc16 = null;

	public byte[] getSignFlag() {
		return signFlag;
	}

	public void setSignFlag(final byte[] signFlag) {
		Log.e("2222", "signFlag = " + GPMethods.bytesToHexString(signFlag));
		this.signFlag = signFlag;
	}

	public byte[] getCodeCrc16() {
		return codeCrc16;
	}

	public void setCodeCrc16(final byte[] codeCrc16) {
		Log.e("2222", "codeCrc16 = " + GPMethods.bytesToHexString(codeCrc16));
		this.codeCrc16 = codeCrc16;
	}

	public byte[] getAppLen() {
		return appLen;
	}

	public void setAppLen(final byte[] appLen) {
		Log.e("2222", "appLen = " + GPMethods.bytesToHexString(appLen));
		this.appLen = appLen;
	}

	public byte[] getSignData() {
		return signData;
	}

	public void setSignData(final byte[] signData) {
		Log.e("2222", "signData = " + GPMethods.bytesToHexString(signData));
		this.signData = signData;
	}

	public byte[] getChildVer() {
		return childVer;
	}

	public void setChildVer(final byte[] childVer) {
		Log.e("2222", "childVer = " + GPMethods.bytesToHexString(childVer));
		this.childVer = childVer;
	}
}
