package com.cylalix.smartpos.printerreceipt;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 小票解析类
 * <p>小票对象解析类，需要传入一张小票对象进行解析
 */
@SuppressWarnings("unused")
public class ReceiptParser {
    /**
     * Reading goes through lSeekLineObject: call it with an index below sizeofLineObjects() before
     * using any per-line getter.
     */
    private final ReceiptObject receiptObject;

    /**
     * 构造方法
     * <p>当前的解析类对象绑定到一个小票对象
     *
     * @param receiptObject 小票对象
     */
    public ReceiptParser(@NonNull ReceiptObject receiptObject) {
        this.receiptObject = receiptObject;
    }

    /**
     * 获取字库的最大行宽度
     * <p>返回字库单行最多可显示的ASCII个数（普通字符）
     *
     * @return 字库的最大行宽度
     */
    public int getCurrentLineMaxCap() {
        // Before any seek, this uses the attributes set while building. After a seek, it uses
        // those of the sought line.
        return receiptObject.getLineMaxCap();
    }

    /**
     * 计算文本长度
     * <p>返回绑定到当前解析对象支持的字库编码的长度
     *
     * @param content 文本内容
     * @return 文本长度，非法时返回0
     */
    public int calculateTextLength(@NonNull String content) {
        // The result counts bytes in the font charset, so one multi-byte character counts as more
        // than one.
        return receiptObject.calculateTextLength(content);
    }

    /**
     * 获取行图元的数量
     *
     * @return 返回图元数量，遍历图元时可用
     */
    public int sizeofLineObjects() {
        return receiptObject.getLineCount();
    }

    /**
     * 跳转到指定序号的行图元
     *
     * @param lSeek 序号
     */
    public void lSeekLineObject(int lSeek) {
        // An out-of-range index is ignored, and the last sought line stays current.
        receiptObject.seekLineObject(lSeek);
    }

    /**
     * 获取字库路径
     *
     * @return 返回字库的绝对路径
     */
    @NonNull
    public String getFontLibAbsolutePath() {
        return receiptObject.getFontLibAbsolutePath();
    }

    /**
     * 获取字库路径(Bold)
     *
     * @return 返回字库的绝对路径
     */
    @NonNull
    public String getFontBoldLibAbsolutePath() {
        return receiptObject.getFontBoldLibAbsolutePath();
    }

    /**
     * 获取字库编码
     *
     * @return 字库编码
     */
    @NonNull
    public String getFontLibCharsetName() {
        return receiptObject.getFontLibCharsetName();
    }

    /**
     * 获取文本尺寸
     *
     * @return 字体大小
     */
    public EFontSize getTextSize() {
        return receiptObject.getTextSize();
    }

    /**
     * 获取文本对齐方式
     *
     * @return 对齐方式
     */
    public EAlign getHorizontalAlign() {
        return receiptObject.getHorizontalAlign();
    }

    /**
     * 获取文本是否使用粗体
     *
     * @return 是否粗体
     */
    public boolean isBoldStyle() {
        return receiptObject.isBoldStyle();
    }

    /**
     * 获取行图元的行间距
     *
     * @return 行间距
     */
    public int getLineSpace() {
        // This returns the value given to setLineSpace. getFeedPaperMm returns the value given to
        // setFeedPaperMm.
        return receiptObject.getLineSpace();
    }

    /**
     * 获取文本的左边距
     *
     * @return 左边距单位，点
     */
    public int getLeftMargin() {
        return receiptObject.getLeftMargin();
    }

    /**
     * 获取图片的宽度
     *
     * @return 图片的宽度
     */
    public int getPicWidth() {
        // This is meaningful only on a picture line. It is the bitmap width given to addPicture.
        return receiptObject.getPicWidth();
    }

    /**
     * 获取图片的高度
     *
     * @return 图片的高度
     */
    public int getPicHeight() {
        return receiptObject.getPicHeight();
    }

    /**
     * 获取纵向移动的单位
     *
     * @return 移纸距离，毫米
     */
    public int getFeedPaperMm() {
        return receiptObject.getFeedPaperMm();
    }

    /**
     * 获取灰度模式
     *
     * @return 灰度对象
     */
    public EGrayscale getGrayscale() {
        return receiptObject.getGrayscale();
    }

    /**
     * 获取文本图元
     *
     * @return 文本对象
     */
    @NonNull
    public List<String> getText() {
        return receiptObject.getText();
    }

    /**
     * 获取图片图元
     *
     * @return 图片数据
     */
    @NonNull
    public byte[] getPicture() {
        return receiptObject.getPicture();
    }
}
