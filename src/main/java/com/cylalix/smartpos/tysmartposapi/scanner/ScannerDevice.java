package com.cylalix.smartpos.tysmartposapi.scanner;

import android.app.Activity;
import android.os.Bundle;

/**
 * 提供扫描功能接口
 */
public interface ScannerDevice {

	/**
	 * 设置扫描配置参数
	 * 
	 * @param configParams
	 */
	boolean setScanConfig(Bundle configParams);

	/**
	 * 开始扫描
	 * @param cameraNo 需要打开的摄像头序号（前或者后）
	 * @param timeout 扫描超时时间
	 */
	void startScan(Activity context, int cameraNo, int timeout);

	/**
	 * 主动停止扫描
	 */
	void stopScan();

}
