package com.cylalix.smartpos.tysmartposapi.modules.upgrade;

/**
 * 设备升级相关接口
 *
 */
public interface UpgradeDevice {
	
	/**
	 * 设备固件升级
	 * 
	 * @param mainFilePath 主应用文件路径
	 * @param childFilePath 子应用文件路径
	 * @param firmwareUpgradeListenner 回调接口
	 */
	boolean upgradeFirmware(final String mainFilePath,final String childFilePath,FirmwareUpgradeListener firmwareUpgradeListenner);

	/**
	 * 设备android固件升级
	 * 
	 * @param filePath android 升级包文件路径
	 */
	boolean upgradeAndroidOS(final String filePath);

}
