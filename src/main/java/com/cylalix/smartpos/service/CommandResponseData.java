/*
 * Holds a command reply so it can pass between processes. The setters fill it, and writeToParcel
 * sends the status and then the tagged data. CREATOR rebuilds it by reading the same sequence,
 * using the marker to choose between the byte[] reader and the String reader.
 */
package com.cylalix.smartpos.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply to a device command: the status word (0x9000 on success) and its data, which is a String
 * or a byte[]. Until a reply is set the status is -1, so a reply that never came reads as neither
 * 0x9000 nor 0.
 */
public class CommandResponseData implements Parcelable {

    private int statusCode = -1;
    private Object data;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The data goes after a marker: 1 for a byte[], 0 for a String (or null).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statusCode);
        if (data instanceof byte[]) {
            dest.writeInt(1);
            dest.writeByteArray((byte[]) data);
        } else {
            dest.writeInt(0);
            // Data that is not a byte[], a String or null fails this cast with ClassCastException,
            // so only those kinds may be set. A null is not an instance of byte[], so null always
            // travels under marker 0 and comes back as a null String.
            dest.writeString((String) data);
        }
    }

    public static final Parcelable.Creator<CommandResponseData> CREATOR = new Creator<CommandResponseData>() {
        @Override
        public CommandResponseData createFromParcel(Parcel source) {
            CommandResponseData result = new CommandResponseData();
            result.setStatusCode(source.readInt());
            result.setData(source.readInt() == 1 ? source.createByteArray() : source.readString());
            return result;
        }

        @Override
        public CommandResponseData[] newArray(int size) {
            return new CommandResponseData[size];
        }
    };
}
