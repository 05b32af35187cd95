/*
 * Describes one item for the element print queue (PrinterDevice.appendPrintElement): a single
 * aligned line in text, a three-column row split over leftText, centerText and rightText, or a
 * bitmap. Each item also carries a font size, an alignment and bold, italic, underline and
 * strikeout flags. Each constructor chains down to one that sets the content and only the style
 * fields it names; every other field keeps its default. The class does not check which kind of
 * content is set, and the setters can fill more than one.
 */
package com.cylalix.smartpos.tysmartposapi.modules.printer;

import android.graphics.Bitmap;

/**
 * 打印元素
 */
public class PrintElement {

    /**
     * Content of a single-line element; it stays null when the element was built as a three-column
     * row or a bitmap.
     */
    private String text;

    private String leftText;

    private String centerText;

    private String rightText;

    private Bitmap bitmap;

    /**
     * Starts at 3, the value of FontSize.FONT_SIZE_MIDDLE; the no-arg and bitmap constructors
     * never assign it, so they keep 3.
     */
    private int textSize=3;

    /**
     * Starts at ALIGN_LEFT (1); the three-column constructors never assign align, so a row built
     * with them reports 1.
     */
    private int align= PrinterConstant.Align.ALIGN_LEFT;

    private boolean isBold;

    private boolean isItalic;

    private boolean isUnderline;

    private boolean isStrikeout;

    /**
     * Leaves every content field null; content and style come only from the setters afterwards.
     */
    public PrintElement(){}

    public PrintElement(String text){
        // Example: new PrintElement("Total") chains down to align 1, textSize 3 and isBold false.
        this(text, PrinterConstant.Align.ALIGN_LEFT);
    }

    public PrintElement(String text,int align){
        this(text, align, PrinterConstant.FontSize.FONT_SIZE_MIDDLE);
    }

    public PrintElement(String text,int align,int textSize){
        this(text,align,textSize,false);
    }
    public PrintElement(String text,int align,int textSize,boolean isBold){
        this.text = text;
        this.textSize = textSize;
        this.align = align;
        this.isBold = isBold;
    }

    /**
     * Builds three columns with the middle size (3), not bold; align is not assigned and keeps its
     * default.
     */
    public PrintElement(String leftText, String centerText, String rightText){
        this(leftText,centerText,rightText,PrinterConstant.FontSize.FONT_SIZE_MIDDLE);
    }

    public PrintElement(String leftText, String centerText, String rightText,int textSize){
        this(leftText,centerText,rightText,textSize,false);
    }

    public PrintElement(String leftText, String centerText, String rightText,int textSize,boolean isBold){
        this.leftText = leftText;
        this.centerText = centerText;
        this.rightText = rightText;
        this.textSize = textSize;
        this.isBold = isBold;
    }

    /**
     * Bitmaps default to ALIGN_CENTER (2), unlike text, which defaults to left.
     */
    public PrintElement(Bitmap bitmap){
        this(bitmap,PrinterConstant.Align.ALIGN_CENTER);
    }

    public PrintElement(Bitmap bitmap,int align){
        this.bitmap = bitmap;
        this.align = align;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public boolean isBold() {
        return isBold;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public boolean isItalic() {
        return isItalic;
    }

    public void setItalic(boolean italic) {
        isItalic = italic;
    }

    public boolean isUnderline() {
        return isUnderline;
    }

    public void setUnderline(boolean underline) {
        isUnderline = underline;
    }

    public boolean isStrikeout() {
        return isStrikeout;
    }

    public void setStrikeout(boolean strikeout) {
        isStrikeout = strikeout;
    }

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public String getCenterText() {
        return centerText;
    }

    public void setCenterText(String centerText) {
        this.centerText = centerText;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    @Override
    public String toString() {
        // Lists every field; the bitmap appears through Bitmap's own toString, not its pixels.
        return "PrintElement{" +
                "text='" + text + '\'' +
                ", leftText='" + leftText + '\'' +
                ", centerText='" + centerText + '\'' +
                ", rightText='" + rightText + '\'' +
                ", bitmap=" + bitmap +
                ", textSize=" + textSize +
                ", align=" + align +
                ", isBold=" + isBold +
                ", isItalic=" + isItalic +
                ", isUnderline=" + isUnderline +
                ", isStrikeout=" + isStrikeout +
                '}';
    }
}
