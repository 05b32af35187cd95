/*
 * Pairs an opaque userData byte array with an int amount for parceling. The array is written first
 * as a length followed by single bytes, and the amount comes after it.
 */
package com.cylalix.smartpos.tysmartposapi.inner.model;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

public class MoneyValue implements Parcelable{
    private byte[] userData;
    private int money;

    /**
     * There is no no-argument constructor, so the Creator builds instances through this one.
     */
    public MoneyValue(byte[] userData, int money) {
        this.userData = userData;
        this.money = money;
    }

    public byte[] getUserData() {
        return userData;
    }

    public void setUserData(byte[] userData) {
        this.userData = userData;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // userData must be non-null because its length is written directly. An empty array writes
        // only the zero length.
        dest.writeInt(userData.length);
        for(byte item:userData){
            dest.writeByte(item);
        }
        dest.writeInt(money);
    }

    public static final Creator<MoneyValue> CREATOR = new Creator<MoneyValue>() {
        @Override
        public MoneyValue createFromParcel(Parcel source) {
            int len = source.readInt();
            // The length is checked against the unread parcel data before the buffer is allocated.
            if (len < 0 || len > source.dataAvail()) {
                throw new BadParcelableException("Invalid byte array length: " + len);
            }
            ByteBuffer buff = ByteBuffer.allocate(len);
            for(int i=0;i<len;i++){
                buff.put(source.readByte());
            }
            // The amount is read only after the loop has consumed every byte, which matches the
            // write order.
            return new MoneyValue(buff.array(),source.readInt());
        }

        @Override
        public MoneyValue[] newArray(int size) {
            return new MoneyValue[size];
        }
    };
}
