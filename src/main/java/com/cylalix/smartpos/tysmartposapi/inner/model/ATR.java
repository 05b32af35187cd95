/*
 * Parcelable holder for a card's ATR bytes and its historical bytes. They are sent as two
 * length-prefixed byte runs, atr first and then histBytes, and createFromParcel reads them back in
 * the same order.
 */
package com.cylalix.smartpos.tysmartposapi.inner.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

public class ATR implements Parcelable {

    private byte[] atr;
    private byte[] histBytes;

    public byte[] getAtr() {
        return atr;
    }

    public void setAtr(byte[] atr) {
        this.atr = atr;
    }

    public byte[] getHistBytes() {
        return histBytes;
    }

    public void setHistBytes(byte[] histBytes) {
        this.histBytes = histBytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both arrays must be non-null here, since writeByteArray reads data.length directly.
        writeByteArray(dest,atr);
        writeByteArray(dest,histBytes);
    }

    public static final Creator<ATR> CREATOR = new Creator<ATR>() {
        @Override
        public ATR createFromParcel(Parcel source) {
            ATR atr = new ATR();
            atr.setAtr(readByteArray(source));
            atr.setHistBytes(readByteArray(source));
            return atr;
        }

        @Override
        public ATR[] newArray(int size) {
            return new ATR[size];
        }
    };

    private void writeByteArray(Parcel dest,byte[] data){
        dest.writeInt(data.length);
        for (byte datum : data) {
            dest.writeByte(datum);
        }
    }

    /**
     * Reads the int length, then that many single bytes into a fresh buffer. For example, length 3
     * reads three bytes and returns a 3-byte array, and length 0 returns an empty array.
     */
    private static byte[] readByteArray(Parcel p){
        int length = p.readInt();
        ByteBuffer buff = ByteBuffer.allocate(length);
        for (int i = 0; i < length; i++) {
            buff.put(p.readByte());
        }
        return buff.array();
    }
}
