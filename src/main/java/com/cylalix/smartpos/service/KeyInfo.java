/*
 * Describes one key by four ints (type, master key ID, key ID, algorithm) and moves it through a
 * Parcel. The fields are public, so callers can set them directly or through the setters.
 * Serialisation writes them in constructor-argument order, so createFromParcel can pass four
 * consecutive reads straight to the four-argument constructor.
 */
package com.cylalix.smartpos.service;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyInfo implements Parcelable {

	public int keyType;
	public int masterKeyID;
	public int keyID;
	public int algorithm;

	public KeyInfo() {}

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
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(keyType);
		dest.writeInt(masterKeyID);
		dest.writeInt(keyID);
		dest.writeInt(algorithm);
	}

	public static final Parcelable.Creator<KeyInfo> CREATOR = new Creator<KeyInfo>() {
		@Override
		public KeyInfo createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the four reads land in keyType,
			// masterKeyID, keyID and algorithm, matching the write order.
			return new KeyInfo(source.readInt(), source.readInt(),
					source.readInt(), source.readInt());
		}

		@Override
		public KeyInfo[] newArray(int size) {
			return new KeyInfo[size];
		}
	};
}
