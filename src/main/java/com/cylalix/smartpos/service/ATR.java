/*
 * Holds a card's answer-to-reset bytes and its historical bytes so they can pass through an
 * Android Parcel. Both arrays go out as length-prefixed runs of single bytes, and CREATOR reads
 * them back in the same order into a new object.
 */
package com.cylalix.smartpos.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

public class ATR implements Parcelable{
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
        // atr must come before histBytes, because createFromParcel reads the first length-prefixed
        // run into atr and the second into histBytes.
        writeByteArray(dest,atr);
        writeByteArray(dest,histBytes);

    }

    // Length-prefixed byte-by-byte encoding
    private void writeByteArray(Parcel dest,byte[] bytes){
        dest.writeInt(bytes.length);
        for(int i=0;i<bytes.length;i++){
            dest.writeByte(bytes[i]);
        }

    }

    public static final Parcelable.Creator<ATR> CREATOR = new Parcelable.Creator<ATR>() {

        public ATR createFromParcel(Parcel source) {
            ATR atr = new ATR();
            atr.setAtr(readByteArray(source));
            atr.setHistBytes(readByteArray(source));
            return atr;
        }

        public ATR[] newArray(int size) {
            return new ATR[size];
        }
    };

    private static byte[] readByteArray(Parcel dest){
        int len = dest.readInt();
        // The length is checked before allocating: a negative length, or one larger than the bytes
        // left in the parcel, throws. For example, a length of 3 with only 2 bytes left fails here
        // instead of reading past the data.
        if (len < 0 || len > dest.dataAvail()) {
            throw new IllegalArgumentException("Invalid byte array length: " + len);
        }
        ByteBuffer data = ByteBuffer.allocate(len);
        for(int i=0;i<len;i++){
            data.put(dest.readByte());
        }
        return data.array();
    }
}
