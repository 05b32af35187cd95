/*
 * Parcels a result code followed by optional PIN data, framed as a length and then single bytes.
 * Unlike OnlineResult, a zero length is read back as null, so both null and empty pindata arrive
 * as null.
 */
package com.cylalix.smartpos.tysmartposapi.inner.model;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class PINResult implements Parcelable {
    private int resultCode;
    private byte[] pindata;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public byte[] getPindata() {
        return pindata;
    }

    public void setPindata(byte[] pindata) {
        this.pindata = pindata;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resultCode);
        if(pindata != null){
            dest.writeInt(this.pindata.length);
            for (byte b : pindata) {
                dest.writeByte(b);
            }
        }else {
            dest.writeInt(0);
        }
    }

    public static final Creator<PINResult> CREATOR = new Creator<PINResult>() {
        @Override
        public PINResult createFromParcel(Parcel source) {
            PINResult res = new PINResult();
            res.setResultCode(source.readInt());
            int len = source.readInt();
            // Only an oversized length is rejected here. A negative length passes this check,
            // takes the else branch and leaves pindata null.
            if (len > source.dataAvail()) {
                throw new BadParcelableException("Invalid byte array length: " + len);
            }
            if(len > 0){
                ByteBuffer buff = ByteBuffer.allocate(len);
                for(int i=0;i<len;i++){
                    buff.put(source.readByte());
                }
                res.setPindata(buff.array());
            }else{
                res.setPindata(null);
            }
            return res;
        }

        @Override
        public PINResult[] newArray(int size) {
            return new PINResult[size];
        }
    };

    @Override
    public String toString() {
        // Arrays.toString prints each pindata byte as a signed decimal, or "null" when no data is
        // set.
        return "PINResult [resultCode=" + resultCode + ", pindata=" + Arrays.toString(pindata) + "]";
    }
}
