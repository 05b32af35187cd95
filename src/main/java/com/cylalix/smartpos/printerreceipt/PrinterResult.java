/*
 * Result codes for printing, each pairing a negative error number with a short message and an
 * optional cause, while PRINTER_OK carries 0. The enum crosses a Parcel by ordinal, not by error
 * number, so inserting or reordering constants changes what a stored value decodes to.
 */
package com.cylalix.smartpos.printerreceipt;

import android.os.Parcel;
import android.os.Parcelable;

public enum PrinterResult implements Parcelable {
    ERROR_PRINTER_OTHER(-1001, "Other error", ""),

    /**
     * The 512KB in the cause matches the 524288-byte limit that ReceiptObject checks when adding
     * text or pictures.
     */
    ERROR_PRINTER_CONTENT_SIZE(-1002, "Receipt data overflow", "Receipt data exceeds maximum buffer size(512KB) of printer"),

    ERROR_PRINTER_CONTENT_EMPTY(-1003, "Empty receipt", "no any lines in receipt object"),

    ERROR_TEXT_ALIGN(-1041, "Text alignment error", ""),

    ERROR_PRINTER_BUSY(-1082, "Printer is busy", "On printing"),

    ERROR_PRINTER_DRIVER_INIT(-1083, "Printer initialization failed", ""),

    ERROR_PRINTER_DRIVER_FONT(-1084, "Load fonts failed", ""),

    ERROR_PRINTER_DRIVER_FONT_SIZE(-1085, "Based font size error", ""),

    ERROR_PRINTER_DRIVER_SET_FONT_SIZE(-1086, "Set font size failed", ""),

    ERROR_PRINTER_DRIVER_SET_LINE_SPACE(-1087, "Set line space failed", ""),

    ERROR_PRINTER_DRIVER_FEEDING_PAPER(-1088, "Feeding paper failed", "Out of paper"),

    ERROR_PRINTER_DRIVER_SET_GRAY_SCALE(-1089, "Set gray scale failed", ""),

    ERROR_PRINTER_DRIVER_PRINT_LOW_POWER(-1090, "Low power", ""),

    ERROR_PRINTER_DRIVER_PRINT_PARAMETER(-1091, "Parameter error", ""),

    ERROR_PRINTER_DRIVER_PRINT_OVERHEATED(-1092, "Printer overheated", ""),

    ERROR_PRINTER_DRIVER_OUT_OF_PAPER(-1093, "Out of paper", ""),

    ERROR_PRINTER_DRIVER_PRINT_UNKNOWN(-1094, "Unknown error", ""),

    PRINTER_OK(0, "OK", "");

    /**
     * Numeric code set by the constructor; separate from the ordinal that writeToParcel sends.
     */
    private final int error;

    private final String message;

    /**
     * An empty string when there is no extra explanation; none of the listed constants uses null.
     */
    private final String cause;

    PrinterResult(int error, String message, String cause) {
        this.error = error;
        this.message = message;
        this.cause = cause;
    }

    public int getError() {
        return this.error;
    }

    public String getMessage() {
        return this.message;
    }

    public String getCause() {
        return this.cause;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    public static final Creator<PrinterResult> CREATOR = new Creator<PrinterResult>() {
        public PrinterResult createFromParcel(Parcel in) {
            int ordinal = in.readInt();
            PrinterResult[] values = PrinterResult.values();
            // An unknown ordinal decodes to ERROR_PRINTER_OTHER rather than PRINTER_OK, so a
            // damaged value never reads as success.
            return (ordinal >= 0 && ordinal < values.length) ? values[ordinal] : ERROR_PRINTER_OTHER;
        }

        public PrinterResult[] newArray(int size) {
            return new PrinterResult[size];
        }
    };
}
