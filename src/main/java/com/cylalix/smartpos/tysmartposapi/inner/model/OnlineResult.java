/*
 * Parcels a result code and two byte arrays, and each setter also writes a debug log line.
 * writeToParcel and CREATOR share the private helpers writeByteArray and readByteArray, which
 * frame each array as an int length followed by its bytes. A null array is written with length
 * zero and read back as an empty array, so null is not preserved across a round trip.
 */
package com.cylalix.smartpos.tysmartposapi.inner.model;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.cylalix.smartpos.utils.GPMethods;

import java.nio.ByteBuffer;

/**
 * Result of an online step, carrying a code and two optional byte fields that are logged whenever
 * they are set; field55, the card's chip data, only by its length.
 */
public class OnlineResult implements Parcelable{
    private int resultCode;
    private byte[] field55;
    private byte[] Field39;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        // createFromParcel goes through these setters, so every unparceled instance also logs its
        // values.
        Log.d("OnlineResult","resultCode:" + resultCode);
        this.resultCode = resultCode;
    }

    public byte[] getField55() {
        return field55;
    }

    public void setField55(byte[] field55) {
        Log.d("OnlineResult","field55 length:" + (field55 == null ? 0 : field55.length));
        this.field55 = field55;
    }

    public byte[] getField39() {
        return Field39;
    }

    public void setField39(byte[] field39) {
        Log.d("OnlineResult","field39:" + GPMethods.bytesToHexString(field39));
        Field39 = field39;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resultCode);
        // field55 is written before Field39, and createFromParcel reads them in that same order.
        writeByteArray(dest,this.field55);
        writeByteArray(dest,this.Field39);
    }

    public static final Creator<OnlineResult> CREATOR = new Creator<OnlineResult>() {
        @Override
        public OnlineResult createFromParcel(Parcel source) {
            OnlineResult res = new OnlineResult();
            res.setResultCode(source.readInt());
            res.setField55(readByteArray(source));
            res.setField39(readByteArray(source));
            return res;
        }

        @Override
        public OnlineResult[] newArray(int size) {
            return new OnlineResult[size];
        }
    };

    /**
     * An instance method that uses no instance state. A null array and an empty array produce the
     * same output, a single zero length.
     */
    private void writeByteArray(Parcel dest,byte[] src){
        if(src == null){
            dest.writeInt(0);
        }else{
            dest.writeInt(src.length);
            for (byte b : src) {
                dest.writeByte(b);
            }
        }
    }

    /**
     * Static because the static CREATOR calls it. It returns an array in every case where it does
     * not throw, and throws BadParcelableException when the length is negative or exceeds the
     * unread data.
     */
    private static byte[] readByteArray(Parcel p){
        int len = p.readInt();
        if (len < 0 || len > p.dataAvail()) {
            throw new BadParcelableException("Invalid byte array length: " + len);
        }
        ByteBuffer buff = ByteBuffer.allocate(len);
        for(int i=0;i<len;i++){
            buff.put(p.readByte());
        }
        return buff.array();
    }
}
