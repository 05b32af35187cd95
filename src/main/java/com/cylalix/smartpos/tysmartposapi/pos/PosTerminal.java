/*
 * Declares what a POS terminal implementation offers: identity and version reads, merchant,
 * terminal, batch and flow numbers, app and firmware installation, system settings and raw data
 * exchange. Results come back in mixed forms, plain values, booleans, int codes or an
 * OperationResult wrapper. upgradeDevice returns nothing, so its outcome can reach the caller only
 * through the HardwareUpgradeListener it is given.
 */
package com.cylalix.smartpos.tysmartposapi.pos;

import com.cylalix.smartpos.service.info.DeviceInfo;
import com.cylalix.smartpos.tysmartposapi.OperationResult;
import com.cylalix.smartpos.tysmartposapi.pos.deviceupdate.HardwareUpgradeListener;

/**
 * 提供Pos终端的相关操作，如读取硬件序列号、读序列号等。
 */
public interface PosTerminal {

    void setLogLevel(int level);

    public String getDeviceSN();

    /**
     * 获取机具型号
     */
    public OperationResult getDevicePN();

    public OperationResult getDeviceKSN();

    public DeviceVersion getDeviceVersion();
    /**
     * 获取机具版本相关信息
     */
    public DeviceInfo getDeviceInfo();

    public String[] getMerchantAndTerminalNo();

    public int updateMerchantAndTerminalNo(String merchantNo, String terminalNo);

    public String[] getBatchAndFlowNo();

    public int updateBatchAndFlowNo(String batchNo, String flowNo);

    boolean installApp(String appPath);

    boolean uninstallApp(String packageName);

    void upgradeDevice(byte[] data, byte[] signature, HardwareUpgradeListener upgradeListener);

    boolean setSystemClock(String timeDate);

    boolean disableStatusBar(int[] msgWhat);

    void reboot();

    boolean setAPN(String name, String type, String apn, String username);

    void setIsCheckPermission(boolean isCheckPermission);

    /**
     * Takes an offset, while readCustomData below takes only a length, so a read cannot name the
     * position a write used.
     */
    int writeCustomData(int offset, String data);

    OperationResult readCustomData(int length);

    OperationResult transceive(String data);

    /**
     * 动态设置某个属性
     * @param property
     * @param value
     * @return 是否设置成功
     */
    boolean setProperties(String property, String value);
}
