package com.cylalix.smartpos.tysmartposapi.modules.upgrade;

/**
 * 固件升级监听器
 *
 */
public interface FirmwareUpgradeListener {

	/**
	 * 升级开始
	 * 
	 * @param type 0：主应用，1：子应用
	 */
	void onStart(byte type);

	/**
	 * 升级进度
	 * 
	 * @param type 0：主应用，1：子应用
	 * @param progressValue 进度数值
	 */
	void onProgress(byte type, int progressValue);

	/**
	 * 升级失败
	 * 
	 * @param errorCode 错误代码
	 * @param errorMsg 错误原因
	 */
	void onError(String errorCode, String errorMsg);

	/**
	 * 主应用升级成功
	 * 
	 * @param version 主应用版本
	 */
	void onUpdateMainAppSuccess(String version);

	/**
	 * 子应用升级成功
	 * 
	 * @param version 子应用版本
	 */
	void onUpdateChildAppSuccess(String version);

	/**
	 * 当前主应用已是最新版本
	 */
	void onMainAppNewest();

	/**
	 * 当前子应用已是最新版本
	 */
	void onChildAppNewest();
}
