/*
 * Mutable holder for a terminal's version strings: Android, customisation, POS service package,
 * boot, software and sub-version, plus parameter info. Each private field is set and read only
 * through its plain setter and getter with no validation, so any field stays null until set.
 * toString prints every field in declaration order.
 */
package com.cylalix.smartpos.tysmartposapi.pos;

public class DeviceVersion {
    /**
     * 安卓版本号
     */
    private String androidVersion;

    /**
     * 定制化版本
     */
    private String customVersion;

    /**
     * POS服务安卓包版本号
     */
    private String posServiceVersion;

    /**
     * 启动版本
     */
    private String BootVerion;

    /**
     * 软件版本
     */
    private String SoftVersion;

    /**
     * 子版本号
     */
    private String SubVersion;

    /**
     * 参数信息
     */
    private String paramsInfo;

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getCustomVersion() {
        return customVersion;
    }

    public void setCustomVersion(String customVersion) {
        this.customVersion = customVersion;
    }

    public String getPosServiceVersion() {
        return posServiceVersion;
    }

    public void setPosServiceVersion(String posServiceVersion) {
        this.posServiceVersion = posServiceVersion;
    }

    /**
     * The accessor keeps the field's spelling, BootVerion, so callers must use getBootVerion and
     * setBootVerion exactly as written.
     */
    public String getBootVerion() {
        return BootVerion;
    }

    /**
     * The parameter starts lower-case and the field upper-case, so the assignment needs no this
     * prefix; the soft and sub version setters rely on the same difference.
     */
    public void setBootVerion(String bootVerion) {
        BootVerion = bootVerion;
    }

    public String getSoftVersion() {
        return SoftVersion;
    }

    public void setSoftVersion(String softVersion) {
        SoftVersion = softVersion;
    }

    public String getSubVersion() {
        return SubVersion;
    }

    public void setSubVersion(String subVersion) {
        SubVersion = subVersion;
    }

    public String getParamsInfo() {
        return paramsInfo;
    }

    public void setParamsInfo(String paramsInfo) {
        this.paramsInfo = paramsInfo;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes; an unset field prints as BootVerion='null', because
        // string concatenation turns a null reference into the text null.
        return "DeviceVersion{" +
                "androidVersion='" + androidVersion + '\'' +
                ", customVersion='" + customVersion + '\'' +
                ", posServiceVersion='" + posServiceVersion + '\'' +
                ", BootVerion='" + BootVerion + '\'' +
                ", SoftVersion='" + SoftVersion + '\'' +
                ", SubVersion='" + SubVersion + '\'' +
                ", paramsInfo='" + paramsInfo + '\'' +
                '}';
    }
}
