/*
 * Describes a key by four integers: key type, master key id, key id and algorithm. The values are
 * reachable both as public fields and through getters and setters, and they are parcelled as four
 * ints in declaration order.
 */
package com.cylalix.smartpos.tysmartposapi.inner.model;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyInfo implements Parcelable {
    public int keyType;

    public int masterKeyID;

    public int keyID;

    public int algorithm;


    public KeyInfo() {
    }

    public KeyInfo(int keyType, int masterKeyID, int keyID, int algorithm) {
        this.keyType = keyType;
        this.masterKeyID = masterKeyID;
        this.keyID = keyID;
        this.algorithm = algorithm;
    }

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public int getMasterKeyID() {
        return masterKeyID;
    }

    public void setMasterKeyID(int masterKeyID) {
        this.masterKeyID = masterKeyID;
    }

    public int getKeyID() {
        return keyID;
    }

    public void setKeyID(int keyID) {
        this.keyID = keyID;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int i) {
        p.writeInt(keyType);
        p.writeInt(masterKeyID);
        p.writeInt(keyID);
        p.writeInt(algorithm);
    }

    public static final Creator<KeyInfo> CREATOR = new Creator<KeyInfo>() {
        @Override
        public KeyInfo createFromParcel(Parcel p) {
            // Java evaluates constructor arguments left to right. The four reads therefore land on
            // keyType, masterKeyID, keyID and algorithm in the order writeToParcel wrote them.
            // Reordering the constructor parameters would swap values without any error.
            return new KeyInfo(p.readInt(), p.readInt(), p.readInt(), p.readInt());
        }

        @Override
        public KeyInfo[] newArray(int i) {
            return new KeyInfo[i];
        }
    };
}
