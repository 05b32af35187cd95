/*
 * ReceiptObject fills a LineObject by copying its current attributes in through the setters and
 * then calling setText or convertBitmap. The reading side gets lines, imageData and contentAttr
 * back through the getters after the object has crossed a Parcel. Text is stored split into lines.
 * An image is reduced to black and white and packed eight dots per byte into rows of 384 dots.
 * reset returns everything except feedPaperMm to defaults.
 */
package com.cylalix.smartpos.printerreceipt;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * One printed item: either text lines or a packed 1-bit image. It holds its own copy of the
 * attributes and a paper feed in millimetres.
 */
public class LineObject implements Parcelable {
    private ContentAttr contentAttr;

    /**
     * Text split on newlines; stays empty for picture and feed items.
     */
    private List<String> lines = new ArrayList<>(0);

    /**
     * Packed image rows of 48 bytes each; stays empty for text and feed items.
     */
    private byte[] imageData = new byte[0];

    /**
     * Millimetres of paper to advance; neither reset nor initDefaults touches it.
     */
    private int feedPaperMm;

    public LineObject() {
        initDefaults();
    }

    /**
     * Reads in writeToParcel's order and replaces a null attribute set or image array with an
     * empty default, so the getters do not hand back null.
     */
    private LineObject(Parcel in) {
        this.contentAttr = in.readParcelable(ContentAttr.class.getClassLoader());
        if (this.contentAttr == null) {
            this.contentAttr = new ContentAttr();
        }
        this.lines = new ArrayList<>(0);
        in.readStringList(this.lines);
        // Discards the length that writeToParcel writes before the array; createByteArray reads
        // the length prefix that writeByteArray adds itself.
        in.readInt();
        this.imageData = in.createByteArray();
        if (this.imageData == null) {
            this.imageData = new byte[0];
        }
        this.feedPaperMm = in.readInt();
    }

    /**
     * Shared by the constructor and reset. It replaces contentAttr with a fresh default, so any
     * attributes set earlier are lost.
     */
    private void initDefaults() {
        this.contentAttr = new ContentAttr();
        this.lines = new ArrayList<>(0);
        this.imageData = new byte[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.contentAttr, 0);
        dest.writeStringList(this.lines);
        dest.writeInt(this.imageData.length);
        dest.writeByteArray(this.imageData);
        dest.writeInt(this.feedPaperMm);
    }

    public static final Creator<LineObject> CREATOR = new Creator<LineObject>() {
        public LineObject createFromParcel(Parcel in) {
            return new LineObject(in);
        }

        public LineObject[] newArray(int size) {
            return new LineObject[size];
        }
    };

    void reset() {
        initDefaults();
    }

    /**
     * Delegates to ContentAttr, which stores the strings as given and turns a non-positive scale
     * into 2.
     */
    void setFontConfig(@NonNull String fontPath, @NonNull String boldFontPath, @NonNull String charset, int scale) {
        this.contentAttr.setFontConfig(fontPath, boldFontPath, charset, scale);
    }

    void setFontSize(EFontSize fontSize) {
        this.contentAttr.setFontSize(fontSize);
    }

    void setAlign(EAlign align) {
        this.contentAttr.setAlign(align);
    }

    void setBold(boolean bold) {
        this.contentAttr.setBold(bold);
    }

    void setLineSpace(int lineSpace) {
        this.contentAttr.setLineSpace(lineSpace);
    }

    void setLeftMargin(int leftMargin) {
        this.contentAttr.setLeftMargin(leftMargin);
    }

    void setImageWidth(int imageWidth) {
        this.contentAttr.setImageWidth(imageWidth);
    }

    void setImageHeight(int imageHeight) {
        this.contentAttr.setImageHeight(imageHeight);
    }

    void setFeedPaperMm(int feedPaperMm) {
        this.feedPaperMm = feedPaperMm;
    }

    int getFeedPaperMm() {
        return this.feedPaperMm;
    }

    void setGrayscale(EGrayscale grayscale) {
        this.contentAttr.setGrayscale(grayscale);
    }

    /**
     * Null or empty text returns early and leaves the existing lines untouched.
     */
    void setText(String text) {
        if (text == null || text.isEmpty())
            return;
        // The old lines are cleared first. split takes "\\n" as a regular expression matching a
        // newline, so "a\n\nb" is stored as "a", " ", "b".
        this.lines.clear();
        // empty lines are kept as a single space
        for (String line : TextUtils.split(text, "\\n")) {
            if (!line.isEmpty()) {
                this.lines.add(line);
            } else {
                this.lines.add(" ");
            }
        }
    }

    /**
     * Accepts only ARGB_8888 bitmaps at most 384 pixels wide, thresholds each pixel to black or
     * white, copies the result into a new bitmap and packs it row by row into imageData. On
     * ERROR_PIC_WIDTH or ERROR_PIC_FORMAT imageData is unchanged; on ERROR_PIC_CONVERT it is left
     * empty.
     */
    ReceiptResult convertBitmap(@NonNull Bitmap bitmap) {
        if (bitmap.getWidth() > 384) {
            ReceiptLogger.error("ERROR_PIC_WIDTH: Width=" + bitmap.getWidth());
            return ReceiptResult.ERROR_PIC_WIDTH;
        }
        Bitmap.Config bitmapFormat = bitmap.getConfig();
        if (bitmapFormat != Bitmap.Config.ARGB_8888) {
            ReceiptLogger.error("ERROR_PIC_FORMAT: Bitmap.Config=" + bitmapFormat.name());
            return ReceiptResult.ERROR_PIC_FORMAT;
        }
        int picWidth = bitmap.getWidth();
        int picHeight = bitmap.getHeight();

        int[] pixArray = new int[picWidth * picHeight];
        int a, r, g, b, i;
        bitmap.getPixels(pixArray, 0, picWidth, 0, 0, picWidth, picHeight);

        // reduce every pixel to pure black or white; fully transparent pixels become white
        for (int row = 0; row < picHeight; row++) {
            for (int col = 0; col < picWidth; col++) {
                i = (row * picWidth + col);
                // The mask keeps the sign bit, so alpha 0xFF shifts to -1 rather than 255;
                // shifting it back left by 24 in the rebuild restores the same top byte, so opaque
                // white still compares equal to Color.WHITE.
                a = (pixArray[i] & 0xFF000000) >> 24;
                r = (pixArray[i] & 0x00FF0000) >> 16;
                g = (pixArray[i] & 0x0000FF00) >> 8;
                b = (pixArray[i] & 0x000000FF);
                if (a == 0 && r == 0 && g == 0 && b == 0) {
                    pixArray[i] = Color.WHITE;
                } else {
                    // Each channel becomes 0 or 255, with 128 itself going to 0. In this branch
                    // only an opaque pixel with red, green and blue all above 128 rebuilds to
                    // Color.WHITE and the rest become black: 0xFF818181 stays white, while
                    // 0xFF808080 turns black.
                    r = (r > 128) ? 255 : 0;
                    b = (b > 128) ? 255 : 0;
                    g = (g > 128) ? 255 : 0;
                    pixArray[i] = (a << 24) | (r << 16) | (g << 8) | b;
                    if (pixArray[i] != Color.WHITE) {
                        pixArray[i] = Color.BLACK;
                    }
                }
            }
        }
        // The thresholded pixels go into a fresh bitmap, so the caller's bitmap is not modified.
        Bitmap cropBitmap = Bitmap.createBitmap(picWidth, picHeight, Bitmap.Config.ARGB_8888);
        cropBitmap.setPixels(pixArray, 0, picWidth, 0, 0, picWidth, picHeight);

        // Asking for the bitmap's own width and height keeps its dimensions, so width and height
        // below match picWidth and picHeight.
        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(cropBitmap, picWidth, picHeight);
        byte[] bitmapBytes = null;
        if (thumbnail == null) {
            ReceiptLogger.error("convert failed");
            bitmapBytes = new byte[0];
        } else {
            int width = thumbnail.getWidth();
            int height = thumbnail.getHeight();
            // For ARGB_8888 the byte count is width times height times 4, so bf receives four
            // bytes for every pixel.
            ByteBuffer bf = ByteBuffer.allocate(thumbnail.getByteCount());
            thumbnail.copyPixelsToBuffer(bf);
            Bitmap.Config localConfig = thumbnail.getConfig();
            byte[] pixelBytes = bf.array();
            try {
                // Holds one dot per column of the current group of eight; entries are overwritten,
                // not cleared, between groups.
                byte[] bits = new byte[8];
                if (width > 384) {
                    bitmapBytes = ByteBuffer.allocate(height * 384).array();
                } else {
                    // one bit per dot, 384 dots per row, padded with white
                    ByteBuffer bb = ByteBuffer.allocate(height * 384 / 8);
                    // Every row emits exactly 48 bytes because col runs to 384 even past the image
                    // width, so a 200 by 100 image yields 100 * 48 = 4800 bytes.
                    for (int row = 0; row < height; row++) {
                        int col = 0;
                        while (col < 384) {
                            if (col < width) {
                                int pixel;
                                if (localConfig == Bitmap.Config.ARGB_8888) {
                                    // Takes the four bytes of the pixel at (col, row) in row-major
                                    // order as red, green, blue and alpha and rebuilds a color int
                                    // from them.
                                    int offset = col * 4 + width * row * 4;
                                    pixel = Color.argb(pixelBytes[offset + 3] & 0xFF, pixelBytes[offset] & 0xFF,
                                            pixelBytes[offset + 1] & 0xFF, pixelBytes[offset + 2] & 0xFF);
                                } else {
                                    pixel = thumbnail.getPixel(col, row);
                                }
                                // Only exact opaque black sets a dot; after thresholding each
                                // pixel is Color.WHITE or Color.BLACK.
                                if (pixel == Color.BLACK) {
                                    bits[col % 8] = 1;
                                } else {
                                    bits[col % 8] = 0;
                                }
                            } else {
                                // Columns to the right of the image are padded with 0, meaning no
                                // dot.
                                bits[col % 8] = 0;
                            }
                            // After the eighth column of a group the byte is written with the
                            // leftmost column in the top bit: dots at columns 0 and 7 only give
                            // 0x81.
                            if (++col % 8 == 0)
                                bb.put((byte) ((bits[0] & 0x1) << 7 | (bits[1] & 0x1) << 6 | (bits[2] & 0x1) << 5 | (bits[3] & 0x1) << 4 | (bits[4] & 0x1) << 3 | (bits[5] & 0x1) << 2 | (bits[6] & 0x1) << 1 | (bits[7] & 0x1) << 0));
                        }
                    }
                    bitmapBytes = bb.array();
                }
            } catch (Exception e) {
                // A failure here is logged and leaves an empty array, which the check below
                // reports as ERROR_PIC_CONVERT.
                ReceiptLogger.error(e.getMessage(), e.getCause());
                bitmapBytes = new byte[0];
            }
        }
        // The result is stored before the check, so a failed conversion also replaces any earlier
        // image with an empty one.
        this.imageData = bitmapBytes;

        if (this.imageData.length == 0) {
            ReceiptLogger.error("ERROR_PIC_CONVERT");
            return ReceiptResult.ERROR_PIC_CONVERT;
        }

        return ReceiptResult.RECEIPT_OK;
    }

    @NonNull
    List<String> getLines() {
        // Returns the list itself, so callers that change it change this item.
        return this.lines;
    }

    @NonNull
    byte[] getImageData() {
        return this.imageData;
    }

    @NonNull
    ContentAttr getContentAttr() {
        return this.contentAttr;
    }
}
