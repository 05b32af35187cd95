/*
 * Carries six device strings (vendor, model, serial, IMEI, plug-in information, location) between
 * processes as a Parcelable. A sender fills it through setters and the framework writes it with
 * writeToParcel. The receiver rebuilds it through CREATOR, which calls the Parcel constructor.
 */
package com.cylalix.smartpos.service.info;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInfo implements Parcelable {

    private String vendor;

    private String deviceModel;

    /**
     * 设备SN号
     */
    private String androidSN;

    /**
     * 手机的IMEI
     */
    private String imei;
    /**
     * 插拔信息
     */
    private String pluginInformation;
    /**
     * 当前位置
     */
    private String currentLocation;

    /**
     * Leaves every field null until the setters fill them.
     */
    public DeviceInfo() {}

    /**
     * Reads the strings in exactly the order writeToParcel writes them; a field added or moved on
     * one side only shifts every later value into the wrong field.
     */
    protected DeviceInfo(Parcel in) {
        vendor = in.readString();
        deviceModel = in.readString();
        androidSN = in.readString();
        imei = in.readString();
        pluginInformation = in.readString();
        currentLocation = in.readString();
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getAndroidSN() {
        return androidSN;
    }

    public void setAndroidSN(String androidSN) {
        this.androidSN = androidSN;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getPluginInformation() {
        return pluginInformation;
    }

    public void setPluginInformation(String pluginInformation) {
        this.pluginInformation = pluginInformation;
    }

    public String getCurrentLocation() {
        return currentLocation;
    }

    @Override
    public String toString() {
        // A null field prints as 'null' inside the quotes, so it cannot be told apart from the
        // literal text null.
        return "DeviceInfo{" +
                "vendor='" + vendor + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", androidSN='" + androidSN + '\'' +
                ", imei='" + imei + '\'' +
                ", pluginInformation='" + pluginInformation + '\'' +
                ", currentLocation='" + currentLocation + '\'' +
                '}';
    }

    public void setCurrentLocation(String currentLocation) {
        this.currentLocation = currentLocation;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings may be written, and readString gives them back as null.
        dest.writeString(vendor);
        dest.writeString(deviceModel);
        dest.writeString(androidSN);
        dest.writeString(imei);
        dest.writeString(pluginInformation);
        dest.writeString(currentLocation);
    }

    /**
     * Looked up by the Parcelable framework to rebuild instances; newArray only allocates an array
     * of null slots.
     */
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };
}
