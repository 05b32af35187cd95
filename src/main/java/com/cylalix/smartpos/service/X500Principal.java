/*
 * Wraps a raw byte buffer so it can be passed as a Parcelable. The buffer is written as its length
 * followed by one writeByte call per byte, and read back the same way.
 */
package com.cylalix.smartpos.service;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

public class X500Principal implements Parcelable {
    private byte[] buffer;

    public byte[] getBuffer() {
        return buffer;
    }

    public void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // buffer must be set first because its length is read directly. An empty array writes only
        // a zero length.
        dest.writeInt(buffer.length);
        for (byte b : buffer) {
            dest.writeByte(b);
        }
    }

    public static final Creator<X500Principal> CREATOR = new Creator<X500Principal>() {
        @Override
        public X500Principal createFromParcel(Parcel source) {
            int len = source.readInt();
            // A negative length, or one larger than the unread parcel data, is rejected before
            // anything is allocated.
            if (len < 0 || len > source.dataAvail()) {
                throw new BadParcelableException("Invalid byte array length: " + len);
            }
            ByteBuffer buff = ByteBuffer.allocate(len);
            for(int i=0;i<len;i++){
                buff.put(source.readByte());
            }
            X500Principal x500Principal = new X500Principal();
            // The ByteBuffer was filled to exactly len bytes, so its backing array is the full
            // result with no spare space.
            x500Principal.setBuffer(buff.array());
            return x500Principal;
        }

        @Override
        public X500Principal[] newArray(int size) {
            return new X500Principal[size];
        }
    };
}
