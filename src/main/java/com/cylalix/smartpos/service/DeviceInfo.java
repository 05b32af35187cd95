/*
 * Carries device and terminal details across an Android Parcel: a status code, serial number,
 * batch and flow numbers, and merchant and terminal numbers. writeToParcel writes them as one int
 * followed by five strings. CREATOR rebuilds the object by passing the values it reads, in that
 * same order, straight to the full constructor.
 */
package com.cylalix.smartpos.service;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInfo implements Parcelable {
    private int statusCode;
    private String sn;
    private String batchNum;
    private String flowNum;
    private String merchantNum;
    private String terminalNum;

    public DeviceInfo() {
    }

    /**
     * CREATOR depends on this parameter order, so the constructor arguments must stay in the same
     * order as the fields written by writeToParcel.
     */
    public DeviceInfo(int statusCode, String sn, String batchNum, String flowNum, String merchantNum, String terminalNum) {
        this.statusCode = statusCode;
        this.sn = sn;
        this.batchNum = batchNum;
        this.flowNum = flowNum;
        this.merchantNum = merchantNum;
        this.terminalNum = terminalNum;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getBatchNum() {
        return batchNum;
    }

    public void setBatchNum(String batchNum) {
        this.batchNum = batchNum;
    }

    public String getFlowNum() {
        return flowNum;
    }

    public void setFlowNum(String flowNum) {
        this.flowNum = flowNum;
    }

    public String getMerchantNum() {
        return merchantNum;
    }

    public void setMerchantNum(String merchantNum) {
        this.merchantNum = merchantNum;
    }

    public String getTerminalNum() {
        return terminalNum;
    }

    public void setTerminalNum(String terminalNum) {
        this.terminalNum = terminalNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the constructor's parameter order, because createFromParcel
        // feeds each value it reads straight into the matching argument.
        dest.writeInt(statusCode);
        dest.writeString(this.sn);
        dest.writeString(this.batchNum);
        dest.writeString(this.flowNum);
        dest.writeString(this.merchantNum);
        dest.writeString(this.terminalNum);
    }

    public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {

        public DeviceInfo createFromParcel(Parcel source) {
            // Java evaluates arguments from left to right, so the first readString() fills sn and
            // the last fills terminalNum. If the constructor parameters and the write order ever
            // drift apart, the strings will be swapped without any error, since they all share the
            // String type.
            DeviceInfo deviceInfo = new DeviceInfo(source.readInt(), source.readString(), source.readString(),
                    source.readString(), source.readString(), source.readString());
            return deviceInfo;
        }

        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

}
