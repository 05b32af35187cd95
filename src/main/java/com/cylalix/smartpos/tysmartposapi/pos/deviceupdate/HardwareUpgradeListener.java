package com.cylalix.smartpos.tysmartposapi.pos.deviceupdate;

/**
 * 硬件升级过程中的回调
 */
public interface HardwareUpgradeListener {
	
	/**
	 * 进入更新流程时回调
	 * @param command 当前步骤
	 */
	public abstract void upgradeDeviceStart(byte command);

	/**
	 * 告知更新进度。
	 * @param command 代表当前是哪一步
	 * @param progress 当前进度
	 */
	public abstract void showProgress(byte command, int progress);

	/**
	 * 返回指定类型是否更新
	 * @param type 类型
	 * @param result 是否更新
	 */
	public abstract void isUpdate(byte type, boolean result);

	/**
	 * 更新失败的回调
	 * @param result 错误码
	 */
	public abstract void upgradeFail(int result);

	/**
	 * 更新硬件成功时的回调
	 *
	 * **/
	public abstract void upgradeDeviceSuccess();

	/**
	 * 返回主机更新包预计时间
	 *
	 * @param currentTime 当前时间
	 * @param totalTime 总时间
	 * @param flagTime 标记时间
	 */
	void updateMainTime(long currentTime, long totalTime, long flagTime);

	/**
	 * 返回子设备更新包预计时间
	 *
	 * @param flagTime 标记时间
	 */
	void updateChildTime(long flagTime);

	/**
	 * 获取子设备/主机当前的版本
	 * @param isChild 代表返回内容是否为子设备版本
	 * @param version 版本号
	 * @param sdcv 附加版本信息
	 */
	void showVersion(boolean isChild, String version,String sdcv);
	/**
	 * 返回获取主机版本/子设备版本信息异常信息
	 *
	 * @param errorMsg 异常描述
	 */
	void error(String errorMsg);
	
}
