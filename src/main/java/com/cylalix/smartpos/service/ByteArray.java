/*
 * Carries a list of byte arrays across an Android Parcel. Each array is written as its length
 * followed by its bytes, with no count for the list, so reading simply continues until the parcel
 * has no data left.
 */
package com.cylalix.smartpos.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ByteArray implements Parcelable {

    private List<byte[]> byteArray;

    public ByteArray(List<byte[]> byteArray){
        this.byteArray = byteArray;
    }

    public List<byte[]> getByteArray() {
        return byteArray;
    }

    public void setByteArray(List<byte[]> byteArray) {
        this.byteArray = byteArray;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An empty list writes nothing. Entries [0x01,0x02] and [] write 2, 0x01, 0x02, then 0,
        // and reading that back gives the same two arrays.
        for(byte[] values:byteArray){
            dest.writeInt(values.length);
            for(int i=0;i<values.length;i++){
                dest.writeByte(values[i]);
            }
        }
    }

    public static final Parcelable.Creator<ByteArray> CREATOR = new Parcelable.Creator<ByteArray>() {

        // Reads length-prefixed arrays until the parcel is exhausted
        public ByteArray createFromParcel(Parcel source) {
            List<byte[]> datas=new ArrayList<>();
            // Because the loop stops only when dataAvail() reaches zero, anything written to the
            // parcel after this object would be read as further arrays, so it has to be the last
            // thing in the parcel.
            while(source.dataAvail()>0){
                int len = source.readInt();
                if (len < 0 || len > source.dataAvail()) {
                    throw new IllegalArgumentException("Invalid byte array length: " + len);
                }
                ByteBuffer data = ByteBuffer.allocate(len);
                for(int i=0;i<len;i++){
                    data.put(source.readByte());
                }
                datas.add(data.array());
            }
            return new ByteArray(datas);
        }

        public ByteArray[] newArray(int size) {
            return new ByteArray[size];
        }
    };
}
