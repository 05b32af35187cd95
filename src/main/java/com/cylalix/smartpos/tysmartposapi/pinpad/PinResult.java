/*
 * Mutable holder for a PIN entry outcome: a result code and a PIN block string. Both can be read
 * directly or through the accessors.
 */
package com.cylalix.smartpos.tysmartposapi.pinpad;

public class PinResult {
    public int resultCode;
    /**
     * Stays null until set; resultCode defaults to 0.
     */
    public String pinblock;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getPinblock() {
        return pinblock;
    }

    public void setPinblock(String pinblock) {
        this.pinblock = pinblock;
    }

    @Override
    public String toString() {
        // A null pinblock prints as the text null inside the quotes.
        return "PinResult{" +
                "resultCode=" + resultCode +
                ", pinblock='" + pinblock + '\'' +
                '}';
    }
}
