/*
 * Lists the outcomes of building a printer receipt: RECEIPT_OK has code 0 and each error has a
 * negative code, a short message and a longer cause. Values cross process boundaries as
 * Parcelables by writing only the ordinal, and CREATOR reads that ordinal back to index values().
 */
package com.cylalix.smartpos.printerreceipt;

import android.os.Parcel;
import android.os.Parcelable;

public enum ReceiptResult implements Parcelable {

    ERROR_OTHER(-1001, "", ""),
    ERROR_CONTENT_SIZE(-1002, "Receipt data overflow", "Receipt data exceeds maximum buffer size(512KB) of printer"),
    ERROR_CONTENT_EMPTY(-1003, "Empty data", "Empty data"),
    ERROR_PIC_WIDTH(-1021, "Picture\'s width error", "Picture\'s width exceed printer\'s width"),
    ERROR_PIC_FORMAT(-1022, "Unsupported Format", "Support Format ARGB_8888 Only"),
    ERROR_PIC_WIDTH_POS(-1023, "Width or position error", "The most right position of picture is out of paper"),
    ERROR_PIC_CONVERT(-1024, "Picture conversion error", "Convert picture to printer format\'s failed"),
    RECEIPT_OK(0, "OK", "");

    private final int error;
    private final String message;
    private final String cause;

    ReceiptResult(int error, String message, String cause) {
        this.error = error;
        this.message = message;
        this.cause = cause;
    }

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public String getCause() {
        return cause;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Save enum values
     */
    public void writeToParcel(Parcel dest, int flags) {
        // The ordinal is written, not the error code, so ERROR_CONTENT_SIZE travels as 1 rather
        // than -1002. Both sides must therefore share the same constant order, and reordering or
        // inserting constants changes what a parcel decodes to.
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<ReceiptResult> CREATOR = new Parcelable.Creator<ReceiptResult>(){
        public ReceiptResult[] newArray(int size) {
            return new ReceiptResult[size];
        }

        /**
         * Retrieve enum values
         */
        public ReceiptResult createFromParcel(Parcel source) {
            // An int outside 0 to 7 here throws ArrayIndexOutOfBoundsException.
            return ReceiptResult.values()[source.readInt()];
        }
    };
}
