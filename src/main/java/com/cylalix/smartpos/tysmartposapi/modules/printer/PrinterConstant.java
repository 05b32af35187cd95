/*
 * Groups the int codes of the printer API into nested classes: item kinds, alignment, font sizes,
 * barcode formats, typefaces, printer status and print results. They are plain ints, so the
 * compiler cannot stop a code from one group going where another is expected, and several groups
 * reuse the same numbers.
 */
package com.cylalix.smartpos.tysmartposapi.modules.printer;

/**
 * 打印机、打印结果、打印机状态
 */
public class PrinterConstant {

    /**
     * Numbered 0 to 3, in the same order as the text, bitmap, barcode and script print methods.
     */
    public static class PrintType {
        /**打印类型：文本*/
        public static final int PRINTER_TEXT = 0;
        /**打印类型：图片*/
        public static final int PRINTER_BITMAP = 1;
        /**打印类型：条形码（一维码、二维码）*/
        public static final int PRINTER_BARCODE = 2;
        /**打印类型：脚本*/
        public static final int PRINTER_SCRIPT = 3;
    }

    /**
     * Numbering starts at 1, so 0 is not a valid alignment.
     */
    public static class Align {
        /**对齐方式：左对齐*/
        public static final int ALIGN_LEFT = 1;
        /**对齐方式：居中对齐*/
        public static final int ALIGN_CENTER = 2;
        /**对齐方式：右对齐*/
        public static final int ALIGN_RIGHT = 3;
    }

    /**
     * The base sizes are 1, 3, 5 and 6; the doubled variants pair up from 11, height first,
     * running from small to huge, so LARGE (5) doubles to 15 tall or 16 wide.
     */
    public static class FontSize {
        /**字体大小：小号*/
        public static final int FONT_SIZE_SMALL = 1;
        /**字体大小：中号*/
        public static final int FONT_SIZE_MIDDLE = 3;
        /**字体大小：大号*/
        public static final int FONT_SIZE_LARGE = 5;
        /**字体大小：巨号*/
        public static final int FONT_SIZE_HUGE = 6;
        /**字体大小：小号字体 高度是小号字体两倍*/
        public static final int FONT_SIZE_SMALL_HEIGHT = 11;
        /**字体大小：小号字体 宽度是小号字体两倍*/
        public static final int FONT_SIZE_SMALL_WIDTH = 12;
        /**字体大小：中号字体 高度是中号字体两倍*/
        public static final int FONT_SIZE_MIDDLE_HEIGHT = 13;
        /**字体大小：中号字体 宽度是中号字体两倍*/
        public static final int FONT_SIZE_MIDDLE_WIDTH = 14;
        /**字体大小：大号字体 高度是大号字体两倍*/
        public static final int FONT_SIZE_LARGE_HEIGHT = 15;
        /**字体大小：大号字体 宽度是大号字体两倍*/
        public static final int FONT_SIZE_LARGE_WIDTH = 16;
        /**字体大小：巨号字体 高度是巨号字体两倍*/
        public static final int FONT_SIZE_HUGE_HEIGHT = 17;
        /**字体大小：巨号字体 宽度是巨号字体两倍*/
        public static final int FONT_SIZE_HUGE_WIDTH = 18;
    }

    /**
     * Formats numbered 0 to 16 for the barcode calls, mixing one-dimensional ones such as CODE_128
     * with two-dimensional ones such as QR_CODE.
     */
    public static class QrCodeType {
        /**一维码/二维码类型*/
        public static final int AZTEC = 0;
        /**一维码/二维码类型*/
        public static final int CODABAR = 1;
        /**一维码/二维码类型*/
        public static final int CODE_39 = 2;
        /**一维码/二维码类型*/
        public static final int CODE_93 = 3;
        /**一维码/二维码类型*/
        public static final int CODE_128 = 4;
        /**一维码/二维码类型*/
        public static final int DATA_MATRIX = 5;
        /**一维码/二维码类型*/
        public static final int EAN_8 = 6;
        /**一维码/二维码类型*/
        public static final int EAN_13 = 7;
        /**一维码/二维码类型*/
        public static final int ITF = 8;
        /**一维码/二维码类型*/
        public static final int MAXICODE = 9;
        /**一维码/二维码类型*/
        public static final int PDF_417 = 10;
        /**一维码/二维码类型*/
        public static final int QR_CODE = 11;
        /**一维码/二维码类型*/
        public static final int RSS_14 = 12;
        /**一维码/二维码类型*/
        public static final int RSS_EXPANDED = 13;
        /**一维码/二维码类型*/
        public static final int UPC_A = 14;
        /**一维码/二维码类型*/
        public static final int UPC_E = 15;
        /**一维码/二维码类型*/
        public static final int UPC_EAN_EXTENSION = 16;
    }

    /**
     * Two sets share this class: EN_FONT and CN_FONT (1, 2) pick a script, while 0 to 9 name
     * fonts, so 1 is both EN_FONT and FANGSONG. Each bold face is its regular one plus 4, e.g.
     * KAITI 2 becomes KAITI_BOLD 6. PrinterDevice imports android.graphics.Typeface, so there this
     * class must be written as PrinterConstant.Typeface.
     */
    public static class Typeface {
        /**字体类型：英文字体*/
        public static final int EN_FONT = 1;
        /**字体类型：中文字体*/
        public static final int CN_FONT = 2;
        /**字体名称：宋体*/
        public static final int SONGTI = 0;
        /**字体名称：仿宋*/
        public static final int FANGSONG = 1;
        /**字体名称：楷体*/
        public static final int KAITI = 2;
        /**字体名称：微软雅黑*/
        public static final int YAHEI = 3;
        /**字体名称：宋体加粗*/
        public static final int SONGTI_BOLD = 4;
        /**字体名称：仿宋加粗*/
        public static final int FANGSONG_BOLD = 5;
        /**字体名称：楷体加粗*/
        public static final int KAITI_BOLD = 6;
        /**字体名称：微软雅黑加粗*/
        public static final int YAHEI_BOLD = 7;
        /**字体名称：Impact英文字体*/
        public static final int IMPACT = 8;
        /**字体名称：Avenair英文字体*/
        public static final int AVENAIR = 9;
    }

    /**
     * Codes from getPrinterStatus: 0 is normal, 1 and 2 cover paper and service, and the negatives
     * cover GPIO power (-1 to -3), battery (-11) and temperature (-12).
     */
    public static class PrinterStatus {

        /**打印机状态：打印机正常*/
        public static final int STATUS_NORMAL = 0;
        /**打印机状态：缺纸*/
        public static final int STATUS_PRINTER_OUT_OF_PAPER = 1;
        /**打印机状态：打印机服务没有绑定*/
        public static final int STATUS_PRINTER_SERVICE_NOT_BOUND = 2;
        /**打印机状态：第一路GPIO未上电*/
        public static final int STATUS_FIRST_GPIO_NOPOWER = -1;
        /**打印机状态：第二路GPIO未上电*/
        public static final int STATUS_SECOND_GPIO_NOPOWER = -2;
        /**打印机状态：获取GPIO状态错误*/
        public static final int STATUS_GET_GPIO_STATUS_ERROR = -3;
        /**打印机状态：电池电量过低*/
        public static final int BAT_SOC_LOW = -11;
        /**打印机状态：温度保护*/
        public static final int TEMP_PROTECTION = -12;
    }

    /**
     * 0 is success and every failure is negative, so result < 0 catches any error. The numbers
     * differ from PrinterStatus: out of paper is -2 here but 1 there.
     */
    public static class PrintResult {

        /**打印结果：打印成功*/
        public static final int SUCCESS = 0;
        /**打印结果：打印异常*/
        public static final int ERROR = -1;
        /**打印结果：缺纸*/
        public static final int OUT_OF_PAPER = -2;
        /**打印结果：打印时低电压*/
        public static final int LOW_POWER = -3;
        /**打印结果：打印时过热*/
        public static final int OVERHEATED = -4;
        /**打印结果：打印传入参数错误*/
        public static final int PARAMS_ERROR = -5;
        /**打印结果：打印机服务没有绑定*/
        public static final int PRINTER_SERVICE_NOT_BOUND = -6;
    }

}
