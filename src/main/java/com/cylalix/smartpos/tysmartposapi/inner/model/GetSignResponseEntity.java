/*
 * Carries four response values, signCount, ButtonID, ResCode and NeedLoop, across a Parcel.
 * writeToParcel and CREATOR write and read them in the same order.
 */
package com.cylalix.smartpos.tysmartposapi.inner.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GetSignResponseEntity implements Parcelable {
    /**
     * Defaults are zero for the ints and an empty ResCode, so a fresh instance has a non-null
     * ResCode until a setter or the parcel supplies another value.
     */
    private int signCount = 0;
    private int ButtonID = 0;
    private String ResCode = "";
    private int NeedLoop = 0;

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public int getButtonID() {
        return ButtonID;
    }

    public void setButtonID(int buttonID) {
        ButtonID = buttonID;
    }

    public String getResCode() {
        return ResCode;
    }

    public void setResCode(String resCode) {
        ResCode = resCode;
    }

    public int getNeedLoop() {
        return NeedLoop;
    }

    public void setNeedLoop(int needLoop) {
        NeedLoop = needLoop;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int i) {
        // The order must match createFromParcel: an int, an int, a string, then an int. A change
        // on either side misaligns every later read.
        p.writeInt(signCount);
        p.writeInt(ButtonID);
        p.writeString(ResCode);
        p.writeInt(NeedLoop);
    }

    public static final Creator<GetSignResponseEntity> CREATOR = new Creator<GetSignResponseEntity>() {
        @Override
        public GetSignResponseEntity createFromParcel(Parcel p) {
            GetSignResponseEntity t = new GetSignResponseEntity();
            t.setSignCount(p.readInt());
            t.setButtonID(p.readInt());
            t.setResCode(p.readString());
            t.setNeedLoop(p.readInt());
            return t;
        }

        @Override
        public GetSignResponseEntity[] newArray(int i) {
            return new GetSignResponseEntity[i];
        }
    };

}
