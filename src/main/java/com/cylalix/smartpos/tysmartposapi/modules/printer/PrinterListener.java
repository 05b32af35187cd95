package com.cylalix.smartpos.tysmartposapi.modules.printer;

/**
 * 控制打印流程中的监听接口
 */
public interface PrinterListener {

    /**
     * 打印开始回调
     */
    void onPrinterStart(String designVersion);

    /**
     * 打印结束回调
     */
    void onPrinterEnd(String result);

    /**
     * 打印错误回调
     * @param code 错误码
     * @param errorMessage 错误信息
     */
    void onPrinterError(int code, String errorMessage);

    /**
     * 打印机缺纸回调
     */
    void onPrinterOutOfPaper();
}
