/*
 * Supplies the camera index values for ScannerDevice.startScan's cameraNo argument.
 */
package com.cylalix.smartpos.tysmartposapi.scanner;

public class ScannerConstrants {

    /**
     * 摄像头的序号，0为后置摄像头，1为前置摄像头
     */
    public static final int BACK = 0x00;
    public static final int FRONT = 0x01;
}
