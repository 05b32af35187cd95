/*
 * Holds one card log entry so it can pass between processes. The setters fill it, and
 * writeToParcel and CREATOR move its four fields through a Parcel in one fixed order.
 */
package com.cylalix.smartpos.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One transaction record from the card's log: date (YYMMDD) and time (HHMMSS) as digits, the
 * amount in minor units and the merchant's name.
 */
public class EMVCardLog implements Parcelable {

    private String transDate;
    private String transTime;
    private long amount;
    private String merchantName;

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (date, time, amount, merchant name) is the wire format, and
        // createFromParcel reads in exactly this order. A field added here must be added at the
        // same place there.
        dest.writeString(transDate);
        dest.writeString(transTime);
        dest.writeLong(amount);
        dest.writeString(merchantName);
    }

    public static final Parcelable.Creator<EMVCardLog> CREATOR = new Creator<EMVCardLog>() {
        @Override
        public EMVCardLog createFromParcel(Parcel source) {
            EMVCardLog log = new EMVCardLog();
            log.setTransDate(source.readString());
            log.setTransTime(source.readString());
            // The amount comes back as a long in minor units, so 1050 in a two-decimal currency
            // means 10.50; neither direction scales it.
            log.setAmount(source.readLong());
            log.setMerchantName(source.readString());
            return log;
        }

        @Override
        public EMVCardLog[] newArray(int size) {
            return new EMVCardLog[size];
        }
    };
}
