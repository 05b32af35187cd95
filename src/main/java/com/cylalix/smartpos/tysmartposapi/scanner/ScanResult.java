/*
 * Mutable holder pairing a scan's integer result code with its text content, filled by setters and
 * read back by getters.
 */
package com.cylalix.smartpos.tysmartposapi.scanner;

/** 扫描返回值
 *
 */
public class ScanResult {
    /** 结果代码
     *
     */
    private int resultCode;
    /** 扫描结果的信息
     *
     */
    private String qrContent;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Returns null until setQrContent has been called, since the field has no initializer.
     */
    public String getQrContent() {
        return qrContent;
    }

    public void setQrContent(String qrContent) {
        this.qrContent = qrContent;
    }
}
