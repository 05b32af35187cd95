/*
 * Holds an error code plus message and cause texts, filled from a PrinterResult or from values the
 * caller passes, and returns them through plain getters.
 */
package com.cylalix.smartpos.printerreceipt;

public class ReceiptException extends Exception {

    /**
     * Holds whatever int the caller passes; ReceiptBuilder passes a ReceiptResult ordinal, or 2
     * when nothing was added.
     */
    private final int errorCode;
    private final String errorMessage;
    private final String errorCause;

    /**
     * Stores result.ordinal(), not result.getError(), so ERROR_PRINTER_BUSY gives 4 rather than
     * -1082.
     */
    public ReceiptException(PrinterResult result) {
        this.errorCode = result.ordinal();
        this.errorMessage = result.getMessage();
        this.errorCause = result.getCause();
    }

    public ReceiptException(int ordinal, String message) {
        this.errorCode = ordinal;
        this.errorMessage = message;
        // Uses an empty cause rather than null, so getErrorCause() returns a string.
        this.errorCause = "";
    }

    public ReceiptException(int ordinal, String message, String cause) {
        this.errorCode = ordinal;
        this.errorMessage = message;
        this.errorCause = cause;
    }

    /**
     * Returns the stored code, which the PrinterResult constructor sets from an ordinal.
     */
    public int getOrdinal() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorCause() {
        return errorCause;
    }
}
