/*
 * Parcelable wrapper for a list of byte arrays. Each array is written as an int length followed by
 * its bytes, with no count for the list as a whole.
 */
package com.cylalix.smartpos.tysmartposapi.inner.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ByteArray implements Parcelable {
    private List<byte[]> byteArray;

    public ByteArray(List<byte[]> byteArray) {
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
        // For example, [0x01, 0x02] followed by an empty array writes 2, the two bytes, then 0.
        // The list must be non-null and hold no null entries.
        for (byte[] array : byteArray) {
            dest.writeInt(array.length);
            for (byte b : array) {
                dest.writeByte(b);
            }
        }
    }

    public static final Creator<ByteArray> CREATOR = new Creator<ByteArray>() {
        @Override
        public ByteArray createFromParcel(Parcel source) {
            List<byte[]> list = new ArrayList<>();
            // Entries are read until the parcel has no data left, so this object must be the last
            // thing in the parcel; anything written after it would be read as more entries.
            while (source.dataAvail() > 0) {
                int length = source.readInt();
                ByteBuffer buff = ByteBuffer.allocate(length);
                for (int i = 0; i < length; i++) {
                    buff.put(source.readByte());
                }
                list.add(buff.array());
            }

            return new ByteArray(list);
        }

        @Override
        public ByteArray[] newArray(int size) {
            return new ByteArray[size];
        }
    };
}
