/*
 * Holds the outcome of one scan as an integer result code and the scanned content text, with
 * toString for logging.
 */
package com.cylalix.smartpos.tysmartposapi.modules.scanner;

public class ScanResult {

    /**
     * 扫码结果码
     */
    private int resultCode;
    /**
     * 扫码内容
     */
    private String qrContent;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getQrContent() {
        return qrContent;
    }

    public void setQrContent(String qrContent) {
        this.qrContent = qrContent;
    }

    @Override
    public String toString() {
        // A null qrContent prints as 'null' inside the quotes.
        return "ScanResult{" +
                "resultCode=" + resultCode +
                ", qrContent='" + qrContent + '\'' +
                '}';
    }
}
