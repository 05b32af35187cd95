/*
 * Holds five byte arrays that other code fills in and reads back. Each setter stores the given
 * array reference without copying or checking its length, so a later set replaces the earlier
 * value.
 */
package com.cylalix.smartpos.tysmartposapi.modules.upgrade.firmwareupdate;

import android.util.Log;

import com.cylalix.smartpos.utils.GPMethods;

/**
 * Raw byte fields of a child-app package, each null until set. Every setter logs the value as hex
 * at error level under tag "2222".
 */
public class ChildPkg {
    /**
     * 签名标志
     */
    private byte[] signFlag = null;

    /**
     * 文件效验
     */
    private byte[] codeCrc16 = null;

    /**
     * app长度
     */
    private byte[] appLen = null;

    /**
     * 签名数据
     */
    private byte[] signData = null;



    /**
     * 子应用版本号
     */
    byte[] childVer;

    /**
     * Returns the stored array itself, so a caller that changes its contents also changes this
     * object's value.
     */
    public byte[] getSignFlag() {
        return signFlag;
    }

    public void setSignFlag(byte[] signFlag) {
        Log.e("2222", "signFlag = " + GPMethods.bytesToHexString(signFlag));
        this.signFlag = signFlag;
    }

    public byte[] getCodeCrc16() {
        return codeCrc16;
    }

    public void setCodeCrc16(byte[] codeCrc16) {
        Log.e("2222", "codeCrc16 = " + GPMethods.bytesToHexString(codeCrc16));
        this.codeCrc16 = codeCrc16;
    }

    public byte[] getAppLen() {
        return appLen;
    }

    /**
     * The length stays as raw bytes; nothing here turns it into a number, so callers must decide
     * its byte order.
     */
    public void setAppLen(byte[] appLen) {
        Log.e("2222", "appLen = " + GPMethods.bytesToHexString(appLen));
        this.appLen = appLen;
    }

    public byte[] getSignData() {
        return signData;
    }

    public void setSignData(byte[] signData) {
        Log.e("2222", "signData = " + GPMethods.bytesToHexString(signData));
        this.signData = signData;
    }

    /**
     * Unlike the other fields, childVer is package-private, so code in this package can assign it
     * directly and skip the setter's log.
     */
    public byte[] getChildVer() {
        return childVer;
    }

    public void setChildVer(byte[] childVer) {
        Log.e("2222", "childVer = " + GPMethods.bytesToHexString(childVer));
        this.childVer = childVer;
    }
}
