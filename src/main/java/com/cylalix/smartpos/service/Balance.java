/*
 * Carries a card balance between processes through a Parcel: writeToParcel sends the long balance
 * and then the currency code, and CREATOR reads them back in that same order into a new instance
 * built with the setters.
 */
package com.cylalix.smartpos.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Electronic cash balance read from the card: the balance in minor units and its currency code
 * (tag 9F51, as hex text).
 */
public class Balance implements Parcelable {

    private long balance;
    private String currencyCode;

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format, and createFromParcel must read the long before the
        // string, or both fields would be misread.
        dest.writeLong(balance);
        dest.writeString(currencyCode);
    }

    public static final Parcelable.Creator<Balance> CREATOR = new Creator<Balance>() {
        @Override
        public Balance createFromParcel(Parcel source) {
            Balance result = new Balance();
            result.setBalance(source.readLong());
            result.setCurrencyCode(source.readString());
            return result;
        }

        @Override
        public Balance[] newArray(int size) {
            return new Balance[size];
        }
    };
}
