/*
 * Holds the print attributes of one item (font file paths, charset, scale, font size, alignment,
 * bold, line spacing, left margin, image size and grayscale) and moves them across a Parcel.
 * Builders change it through package-private setters. The Parcel constructor restores it and
 * replaces a null or empty font path or charset, a non-positive scale and a null enum with the
 * same defaults the field initialisers use, so those values are never null after unparceling and
 * the scale is positive.
 */
package com.cylalix.smartpos.printerreceipt;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentAttr implements Parcelable {
    /**
     * The regular and bold constants name the same file, so by default both styles load one font
     * library.
     */
    public static final String FONT_BOLD_LIBRARY_PATH = "/system/fonts/FONT_TP30LM_V01.00.00.R9440.bin";

    public static final String FONT_LIBRARY_PATH = "/system/fonts/FONT_TP30LM_V01.00.00.R9440.bin";

    private String boldFontPath = FONT_BOLD_LIBRARY_PATH;

    private String fontPath = FONT_LIBRARY_PATH;

    private EFontSize fontSize = EFontSize.FONT_24_24;

    private EAlign align = EAlign.LEFT;

    private boolean bold;

    private int leftMargin;

    private int lineSpace;

    private int imageWidth;

    private int imageHeight;

    /**
     * Used to encode text and, in ReceiptObject, to count its bytes against the receipt size
     * limit.
     */
    private String charset = "GBK";

    private EGrayscale grayscale = EGrayscale.GRADE_NORMAL;

    /**
     * ReceiptObject.getLineMaxCap divides by the font width after multiplying by this, and both
     * setFontConfig and the Parcel constructor replace a non-positive value with 2.
     */
    private int scale = 2;

    public ContentAttr() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value.
     */
    private ContentAttr(Parcel in) {
        fontPath = in.readString();
        if (fontPath == null || fontPath.isEmpty()) {
            fontPath = FONT_LIBRARY_PATH;
        }
        boldFontPath = in.readString();
        if (boldFontPath == null || boldFontPath.isEmpty()) {
            boldFontPath = FONT_BOLD_LIBRARY_PATH;
        }
        charset = in.readString();
        if (charset == null || charset.isEmpty()) {
            charset = "GBK";
        }
        scale = in.readInt();
        if (scale <= 0) {
            scale = 2;
        }
        // Each enum is written by writeParcelable, so reading it back goes through that enum's
        // CREATOR, which maps a bad ordinal to a default; the null check covers a null written by
        // the sender.
        fontSize = in.readParcelable(EFontSize.class.getClassLoader());
        if (fontSize == null) {
            fontSize = EFontSize.FONT_24_24;
        }
        align = in.readParcelable(EAlign.class.getClassLoader());
        if (align == null) {
            align = EAlign.LEFT;
        }
        bold = in.readByte() != 0;
        lineSpace = in.readInt();
        leftMargin = in.readInt();
        imageWidth = in.readInt();
        imageHeight = in.readInt();
        grayscale = in.readParcelable(EGrayscale.class.getClassLoader());
        if (grayscale == null) {
            grayscale = EGrayscale.GRADE_NORMAL;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fontPath);
        dest.writeString(this.boldFontPath);
        dest.writeString(this.charset);
        dest.writeInt(this.scale);
        dest.writeParcelable(this.fontSize, 0);
        dest.writeParcelable(this.align, 0);
        dest.writeInt(this.bold ? 1 : 0);
        dest.writeInt(this.lineSpace);
        dest.writeInt(this.leftMargin);
        dest.writeInt(this.imageWidth);
        dest.writeInt(this.imageHeight);
        dest.writeParcelable(this.grayscale, 0);
    }

    public static final Creator<ContentAttr> CREATOR = new Creator<ContentAttr>() {
        public ContentAttr createFromParcel(Parcel in) {
            return new ContentAttr(in);
        }

        public ContentAttr[] newArray(int size) {
            return new ContentAttr[size];
        }
    };

    String getCharset() {
        return this.charset;
    }

    String getFontPath() {
        return this.fontPath;
    }

    String getBoldFontPath() {
        return this.boldFontPath;
    }

    int getScale() {
        return this.scale;
    }

    /**
     * Strings are stored as given, with no null or empty check; only the scale is guarded, so a
     * scale of 0 or below becomes 2.
     */
    void setFontConfig(String fontPath, String boldFontPath, String charset, int scale) {
        this.fontPath = fontPath;
        this.boldFontPath = boldFontPath;
        this.charset = charset;
        this.scale = scale > 0 ? scale : 2;
    }

    EFontSize getFontSize() {
        return this.fontSize;
    }

    void setFontSize(EFontSize fontSize) {
        this.fontSize = fontSize;
    }

    EAlign getAlign() {
        return this.align;
    }

    void setAlign(EAlign align) {
        this.align = align;
    }

    boolean isBold() {
        return this.bold;
    }

    void setBold(boolean bold) {
        this.bold = bold;
    }

    int getLineSpace() {
        return this.lineSpace;
    }

    void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
    }

    int getLeftMargin() {
        return this.leftMargin;
    }

    int getImageWidth() {
        return this.imageWidth;
    }

    int getImageHeight() {
        return this.imageHeight;
    }

    void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    EGrayscale getGrayscale() {
        return this.grayscale;
    }

    void setGrayscale(EGrayscale grayscale) {
        this.grayscale = grayscale;
    }
}
