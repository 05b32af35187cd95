/*
 * Defines integer keys for device options, grouped into developer options, system settings, date
 * and time, and data. The values run consecutively from 0x0000 to 0x0019, so all 26 keys are
 * distinct, and the next unused value is 0x001A. The class implements Parcelable but has no
 * instance fields. writeToParcel writes nothing and the constructor reads nothing, so a parcelled
 * OptionKey carries no data and only the static constants carry meaning.
 */
package com.cylalix.smartpos.service.settings;

import android.os.Parcel;
import android.os.Parcelable;

public class OptionKey implements Parcelable {

    /***************** 开发者选项 ***********************/
    /**
     * USB 调试
     */
    public static final int USB_DEBUGGING = 0x0000;
    /**
     * 允许模拟位置
     */
    public static final int ALLOW_MOCK_LOCATIONS = 0x0001;
    /**
     * 不锁定
     */
    public static final int STAY_AWAKE = 0x0002;
    /**
     * 显示触摸操作
     */
    public static final int SHOW_TOUCH_OPERATION = 0x0003;
    /**
     * 指针位置
     */
    public static final int POINTER_LOCATION = 0x0004;
    /**
     * 强制GPU渲染
     */
    public static final int FORCE_GPU_RENDERING = 0x0005;
    /**
     * 启用严格模式
     */
    public static final int ENABLE_STRICT_MODE = 0x0006;
    /**
     * 显示CPU使用
     */
    public static final int SHOW_CPU_USAGE = 0x0007;
    /**
     * 显示所有无响应的应用程序
     */
    public static final int SHOW_ALL_NON_RESPONSIVE_APPS = 0x0008;

    /***************** 系统设置 ***********************/
    /**
     * 锁定SIM卡
     */
    public static final int LOCK_SIM_CARD = 0x0009;
    /**
     * 显示密码
     */
    public static final int SHOW_PASSWORD = 0x000A;
    /**
     * 安装未知来源应用程序
     */
    public static final int UNKNOWN_SOURCES = 0x000B;
    /**
     * 电话
     */
    public static final int ENABLE_PHONE = 0x000C;
    /**
     * 信息
     */
    public static final int ENABLE_MESSAGE = 0x000D;
    /**
     * 联系人
     */
    public static final int ENABLE_CONTACTS = 0x000E;
    /**
     * Google play
     */
    public static final int GOOGLE_PLAY = 0x000F;
    /**
     * Google voice
     */
    public static final int GOOGLE_VOICE = 0x0010;
    /**
     * Gmail
     */
    public static final int GMAIL = 0x0011;
    /**
     * Google Maps
     */
    public static final int GOOGLE_MAPS = 0x0012;
    /**
     * Google 设置
     */
    public static final int GOOGLE_SETTINGS = 0x0013;

    /***************** 日期和时间 ***********************/
    /**
     * 自动设置时区
     */
    public static final int SET_TIMEZONE_AUTOMATICALLY = 0x0014;

    /***************** 数据 ***********************/
    /**
     * 位置信息
     */
    public static final int LOCATION_INFORMATION = 0x0015;
    /**
     * WIFI开关
     */
    public static final int WIFI = 0x0016;
    /**
     * Have no doc comment; these data-section keys carry on the sequence after WIFI at 0x0017
     * through 0x0019.
     */
    public static final int BLUETOOTH = 0x0017;
    public static final int MOBILE_DATA_NETWORK = 0x0018;
    public static final int MOBILE_DATA_NETWORK_ROAMING = 0x0019;

    /**
     * The only constructor, so every instance needs a Parcel argument, which it ignores because
     * there are no fields to read.
     */
    public OptionKey(Parcel in) {}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no data, which keeps it balanced with the constructor that reads none.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {}

    /**
     * Each createFromParcel call returns a new, empty OptionKey; newArray allocates null slots
     * only.
     */
    public static final Creator<OptionKey> CREATOR = new Creator<OptionKey>() {
        @Override
        public OptionKey createFromParcel(Parcel in) {
            return new OptionKey(in);
        }

        @Override
        public OptionKey[] newArray(int size) {
            return new OptionKey[size];
        }
    };
}
