/*
 * Defines string constants that name scanner options; the class holds no state or logic.
 */
package com.cylalix.smartpos.tysmartposapi.modules.scanner;

public class ScannerConfig {

    /**
     * 超时时间
     */
    public static final String TIMEOUT = "timeout";

    /**
     * 是否启用全屏扫码
     */
    public static final String IS_FULL_SCREEN_SCAN = "isFullScreenScan";

    public static final String IS_SHOW_ICON = "isShowIcon";

    public static final String IS_SHOW_TEST = "isShowTest";

    /**
     * Matching is by this value, spelled isShowCamaraIcon, not by the field name.
     */
    public static final String IS_SHOW_CAMERA_ICON = "isShowCamaraIcon";

    public static final String TYPE = "type";

    public static final String AMOUNT = "amount";

    public static final String COLOR = "color";

    /**
     *  镜头ID
     */
    public static final String SCAN_CAMERA_ID = "SCAN_CAMERA_ID";

    /**
     * 是否开启闪光灯
     */
    public static final String IS_FLASH_ON = "isFlashOn";

    public static final String PREVIEW = "preview";

}
