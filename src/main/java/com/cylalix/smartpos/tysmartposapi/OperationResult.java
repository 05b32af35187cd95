/*
 * Carries the outcome of one device call as a status code plus optional reply text.
 */
package com.cylalix.smartpos.tysmartposapi;

/**
 * Result of a device call: statusCode 0 is success, any other value is the failure or the card's
 * status word; data holds the reply as text. A result that was never set reads as FAIL.
 */
public class OperationResult {

    private int statusCode = ResultCode.FAIL;
    /**
     * data stays null until setData is called, so callers must allow for null even on success.
     */
    private String data;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
