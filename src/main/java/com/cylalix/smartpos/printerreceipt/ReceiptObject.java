/*
 * Collects the items of a receipt as LineObjects and sends them across a Parcel as a typed list. A
 * sender calls the setters, then addText, addPicture and addFeedLine in print order. Text and
 * pictures are counted into totalSize and refused once it would pass 524288 bytes, which is 512
 * KiB. A receiver loops over getLineCount indexes and calls seekLineObject before reading each
 * item through the getters.
 */
package com.cylalix.smartpos.printerreceipt;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Works in two modes. While building, contentAttr holds the current attributes and each addText
 * copies them into a new line, so later setters affect only later lines. After unparceling,
 * contentAttr is null and the getters read the line chosen by seekLineObject.
 */
public class ReceiptObject implements Parcelable {
    /**
     * After unparceling this comes from Arrays.asList and is fixed-size, so adding lines then
     * throws UnsupportedOperationException.
     */
    private final List<LineObject> lines;

    private ContentAttr contentAttr;

    private LineObject currentLine;

    /**
     * Running byte count of accepted text and images; feed lines add nothing.
     */
    private int totalSize = 0;

    public ReceiptObject() {
        this.contentAttr = new ContentAttr();
        this.lines = new ArrayList<>(0);
        this.totalSize = 0;
    }

    /**
     * Only the lines travel; builder attributes and the running size are not written, so they
     * start as null and 0 here.
     */
    private ReceiptObject(Parcel in) {
        this.contentAttr = null;
        this.totalSize = 0;
        this.lines = Arrays.asList(in.createTypedArray(LineObject.CREATOR));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.lines);
    }

    public static final Creator<ReceiptObject> CREATOR = new Creator<ReceiptObject>() {
        public ReceiptObject createFromParcel(Parcel in) {
            return new ReceiptObject(in);
        }

        public ReceiptObject[] newArray(int size) {
            return new ReceiptObject[size];
        }
    };

    /**
     * The whole call is ignored when the font path or charset is empty or the scale is not
     * positive; an empty bold path is accepted.
     */
    void setFontLib(@NonNull String fontPath, @NonNull String boldFontPath, @NonNull String charset, int scale) {
        if (!fontPath.isEmpty() && !charset.isEmpty() && scale > 0)
            this.contentAttr.setFontConfig(fontPath, boldFontPath, charset, scale);
    }

    /**
     * These setters write contentAttr, which is null after unparceling or after seekLineObject, so
     * they only work while building.
     */
    void setTextSize(EFontSize fontSize) {
        this.contentAttr.setFontSize(fontSize);
    }

    void setHorizontalAlign(EAlign align) {
        this.contentAttr.setAlign(align);
    }

    void setBoldStyle(boolean bold) {
        this.contentAttr.setBold(bold);
    }

    void setLineSpace(int lineSpace) {
        this.contentAttr.setLineSpace(lineSpace);
    }

    /**
     * The line has default attributes and no content, and adds nothing to totalSize.
     */
    ReceiptResult addFeedLine(int mm) {
        LineObject line = new LineObject();
        line.setFeedPaperMm(mm);
        this.lines.add(line);
        return ReceiptResult.RECEIPT_OK;
    }

    void setGrayscale(EGrayscale grayscale) {
        this.contentAttr.setGrayscale(grayscale);
    }

    /**
     * Capacity is 384 times the scale divided by the font width: the defaults, scale 2 and
     * FONT_24_24, give 768 / 24 = 32. It reads the builder attributes while building and the
     * chosen line's attributes afterwards.
     */
    int getLineMaxCap() {
        if (this.contentAttr != null)
            return 384 * this.contentAttr.getScale() / this.contentAttr.getFontSize().getWidth();
        return 384 * this.currentLine.getContentAttr().getScale() / this.currentLine.getContentAttr().getFontSize().getWidth();
    }

    /**
     * Counts bytes in the active charset, not characters; an unsupported charset is logged and
     * counted as 0.
     */
    int calculateTextLength(@NonNull String text) {
        if (text.isEmpty())
            return 0;
        try {
            if (this.contentAttr != null)
                return text.getBytes(this.contentAttr.getCharset()).length;
            return text.getBytes(this.currentLine.getContentAttr().getCharset()).length;
        } catch (UnsupportedEncodingException e) {
            ReceiptLogger.error(e.getMessage(), e.getCause());
            return 0;
        }
    }

    /**
     * Copies the font config, size, alignment, bold, line space and grayscale into the new line,
     * but not the left margin, so text lines keep margin 0. For example, at totalSize 524280 a
     * text of 10 bytes gives 524290, which is over 524288, so the call returns ERROR_CONTENT_SIZE
     * and nothing is added.
     */
    ReceiptResult addText(@NonNull String text) {
        if (text.isEmpty())
            return ReceiptResult.ERROR_CONTENT_EMPTY;
        LineObject line = new LineObject();
        line.setFontConfig(this.contentAttr.getFontPath(), this.contentAttr.getBoldFontPath(), this.contentAttr.getCharset(), this.contentAttr.getScale());
        line.setFontSize(this.contentAttr.getFontSize());
        line.setAlign(this.contentAttr.getAlign());
        line.setBold(this.contentAttr.isBold());
        line.setLineSpace(this.contentAttr.getLineSpace());
        line.setGrayscale(this.contentAttr.getGrayscale());
        int byteLength = calculateTextLength(text);
        if (this.totalSize + byteLength > 524288) {
            line.reset();
            return ReceiptResult.ERROR_CONTENT_SIZE;
        }
        line.setText(text);
        this.lines.add(line);
        this.totalSize += byteLength;
        return ReceiptResult.RECEIPT_OK;
    }

    /**
     * The position plus the bitmap width must fit in 384 dots, and convertBitmap then checks width
     * and format. The packed size, height times 48, counts toward the limit, so a 100-row picture
     * adds 4800 bytes whatever its width. Picture lines take only the grayscale from the builder;
     * their font attributes stay at the defaults.
     */
    ReceiptResult addPicture(@IntRange(from = 0, to = 384) int xPosition, @NonNull Bitmap bitmap) {
        if (xPosition + bitmap.getWidth() > 384)
            return ReceiptResult.ERROR_PIC_WIDTH_POS;
        LineObject line = new LineObject();
        ReceiptResult imageResult = line.convertBitmap(bitmap);
        if (imageResult != ReceiptResult.RECEIPT_OK) {
            line.reset();
            return imageResult;
        }
        int imageSize = line.getImageData().length;
        line.setLeftMargin(xPosition);
        line.setImageWidth(bitmap.getWidth());
        line.setImageHeight(bitmap.getHeight());
        line.setGrayscale(this.contentAttr.getGrayscale());
        if (this.totalSize + imageSize > 524288) {
            line.reset();
            return ReceiptResult.ERROR_CONTENT_SIZE;
        }
        this.lines.add(line);
        this.totalSize += imageSize;
        return ReceiptResult.RECEIPT_OK;
    }

    int getLineCount() {
        return this.lines.size();
    }

    /**
     * An out-of-range index is ignored and the previous line stays selected; a valid one switches
     * the object to reading mode by dropping contentAttr.
     */
    void seekLineObject(int index) {
        if (index >= 0 && index < this.lines.size()) {
            this.contentAttr = null;
            this.currentLine = this.lines.get(index);
        }
    }

    /**
     * This and the getters below need seekLineObject to have chosen a line first.
     */
    @NonNull
    String getFontLibAbsolutePath() {
        return this.currentLine.getContentAttr().getFontPath();
    }

    @NonNull
    String getFontBoldLibAbsolutePath() {
        return this.currentLine.getContentAttr().getBoldFontPath();
    }

    @NonNull
    String getFontLibCharsetName() {
        return this.currentLine.getContentAttr().getCharset();
    }

    EFontSize getTextSize() {
        return this.currentLine.getContentAttr().getFontSize();
    }

    EAlign getHorizontalAlign() {
        return this.currentLine.getContentAttr().getAlign();
    }

    boolean isBoldStyle() {
        return this.currentLine.getContentAttr().isBold();
    }

    int getLineSpace() {
        return this.currentLine.getContentAttr().getLineSpace();
    }

    int getLeftMargin() {
        return this.currentLine.getContentAttr().getLeftMargin();
    }

    int getPicWidth() {
        return this.currentLine.getContentAttr().getImageWidth();
    }

    int getPicHeight() {
        return this.currentLine.getContentAttr().getImageHeight();
    }

    int getFeedPaperMm() {
        return this.currentLine.getFeedPaperMm();
    }

    EGrayscale getGrayscale() {
        return this.currentLine.getContentAttr().getGrayscale();
    }

    @NonNull
    List<String> getText() {
        // Returns the chosen line's own list; for picture and feed items it is empty.
        return this.currentLine.getLines();
    }

    @NonNull
    byte[] getPicture() {
        // Returns the chosen line's own array; for text and feed items it is empty.
        return this.currentLine.getImageData();
    }
}
