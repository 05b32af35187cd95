/*
 * Holds string keys for permission levels, and each value is its constant name without the
 * PERMISSION_ prefix, for example PERMISSION_USB_DEVICE is "USB_DEVICE".
 */
package com.cylalix.smartpos.permission;

/**
 * Has only static final String fields; they are compile-time constants inlined into callers, so
 * changing a value needs callers recompiled, and matches must use exact string equality.
 */
public class PermissionConst {

    /**
     * 表示防止被oom杀死进程
     */
    public static final String PERMISSION_AVOID_LOW_MEMORY_KILLER = "AVOID_LOW_MEMORY_KILLER";

    /**
     * 表示系统信任这个USB设备，并不会弹出对话框阻止应用访问这些设备
     */
    public static final String PERMISSION_USB_DEVICE = "USB_DEVICE";

    /**
     * 表示危险级别的权限，被标记这个的权限默认是不允许使用的，需要系统部单独签名以使系统信任该app。
     * 这些权限的使用经常看到是和系统api搭配使用的(@systemapi)
     */
    public static final String PERMISSION_DANGEROUS_LEVEL = "DANGEROUS_LEVEL";

    /**
     * 防止系统进入休眠状态
     */
    public static final String PERMISSION_POWER_MANAGER = "POWER_MANAGER";
    /**
     * 网络模块管理
     */
    public static final String PERMISSION_NETWORK_MANAGER = "NETWORK_MANAGER";

    /**
     * 允许监听键盘事件
     */
    public static final String PERMISSION_REMOTE_CONTROL = "REMOTE_CONTROL";
    /**
     * 允许应用显示系统级的对话框
     */
    public static final String PERMISSION_ALERT_WINDOW = "ALERT_WINDOW";
    /**
     * 当其他app使用了此权限后
     * 应用可以调用系统api修改部分系统设置，比如网络的开关，wifi设置，虚拟键LED灯(去除灯的亮度设置)等。
     */
    public static final String PERMISSION_WRITE_SETTING = "WRITE_SETTING";
    /**
     * 系统app的管理权限，允许 创建 修改 删除 查看 app 安装包，数据和缓存
     */
    public static final String PERMISSION_VENDOR_SYSTEM_SDK = "VENDOR_SYSTEM_SDK";

    /**
     * Has no doc comment, but follows the same name-equals-value form as
     * PERMISSION_VENDOR_SYSTEM_SDK.
     */
    public static final String PERMISSION_VENDOR_USER_SDK = "VENDOR_USER_SDK";
}
