/*
 * Collects receipt content in one ReceiptObject through chained calls and releases it only if the
 * latest content write succeeded. Font and style setters pass straight to the receipt and leave
 * the stored result alone, while feed, text and picture writes store the ReceiptResult they
 * return.
 */
package com.cylalix.smartpos.printerreceipt;

import android.graphics.Bitmap;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public class ReceiptBuilder {

    private ReceiptObject receipt;

    /**
     * Null until the first feed, text or picture write; each such write overwrites it, so only the
     * most recent write decides what build does.
     */
    private ReceiptResult result;

    public ReceiptBuilder() {
        receipt = new ReceiptObject();
        result = null;
    }

    public ReceiptObject build() throws ReceiptException {
        if (null != result) {
            if (result == ReceiptResult.RECEIPT_OK) {
                return receipt;
            }

            // The enum ordinal becomes the exception's error code.
            throw new ReceiptException(result.ordinal(), result.getMessage(), result.getCause());
        }

        // Reached when nothing was written since construction or the last clear; code 2 goes with
        // the empty-content message.
        throw new ReceiptException(2, ReceiptResult.ERROR_CONTENT_EMPTY.getMessage(),
                ReceiptResult.ERROR_CONTENT_EMPTY.getCause());
    }

    public ReceiptBuilder setFontLibrary(@NonNull String fontPath, @NonNull String boldFontPath, @NonNull String charset, int lineMaxCap) {
        // Invalid arguments are ignored without error and the current font library stays;
        // boldFontPath is not checked.
        if (fontPath.isEmpty() || charset.isEmpty() || lineMaxCap <= 0) {
            return this;
        }

        receipt.setFontLib(fontPath, boldFontPath, charset, lineMaxCap);
        return this;
    }

    public ReceiptBuilder setTextSize(EFontSize size) {
        receipt.setTextSize(size);
        return this;
    }

    public ReceiptBuilder setHorizontalAlign(EAlign align) {
        receipt.setHorizontalAlign(align);
        return this;
    }

    public ReceiptBuilder setBoldStyle(boolean style) {
        receipt.setBoldStyle(style);
        return this;
    }

    public ReceiptBuilder setLineSpace(int mm) {
        receipt.setLineSpace(mm);
        return this;
    }

    public ReceiptBuilder setFeedPaperMm(int mm) {
        result = receipt.addFeedLine(mm);
        return this;
    }

    public ReceiptBuilder setGrayscale(EGrayscale gray) {
        receipt.setGrayscale(gray);
        return this;
    }

    public int getCurrentLineMaxCap() {
        return receipt.getLineMaxCap();
    }

    public int calculateTextLength(@NonNull String text) {
        return receipt.calculateTextLength(text);
    }

    public ReceiptBuilder writeToBuf(@NonNull String content) {
        result = receipt.addText(content);
        return this;
    }

    /**
     * The range annotation is only a lint hint; addPicture gets the value unchanged.
     */
    public ReceiptBuilder writeToBuf(@IntRange(from = 0, to = 384) int xPosition, @NonNull Bitmap bitmap) {
        result = receipt.addPicture(xPosition, bitmap);
        return this;
    }

    public ReceiptBuilder clearBuilder() {
        // A new object also drops every font and style setting made so far.
        receipt = new ReceiptObject();
        result = null;
        return this;
    }
}
