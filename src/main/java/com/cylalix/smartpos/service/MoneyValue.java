/*
 * Pairs an int amount with an opaque byte array and parcels them as a length-prefixed byte
 * sequence followed by the amount.
 */
package com.cylalix.smartpos.service;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

public class MoneyValue implements Parcelable {

	private byte[] userData;
	private int money;

	public MoneyValue(byte[] userData, int money) {
		super();
		this.userData = userData;
		this.money = money;
	}

	public byte[] getUserData() {
		return userData;
	}

	public void setUserData(byte[] userData) {
		this.userData = userData;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// userData must be non-null here, since its length is read directly. For example, userData
		// {1, 2} with money 500 is written as 2, 1, 2, 500.
		dest.writeInt(userData.length);
		for (int i = 0; i < userData.length; i++) {
			dest.writeByte(userData[i]);
		}
		dest.writeInt(money);
	}

	public static final Parcelable.Creator<MoneyValue> CREATOR = new Creator<MoneyValue>() {
		@Override
		public MoneyValue createFromParcel(Parcel source) {
			int size = source.readInt();
			// Rejects a negative length, or one larger than the bytes left in the parcel, before
			// allocating. A corrupt prefix therefore cannot drive the buffer size.
			if (size < 0 || size > source.dataAvail()) {
				throw new BadParcelableException("Invalid userData length: " + size);
			}
			ByteBuffer buffer = ByteBuffer.allocate(size);
			for (int i = 0; i < size; i++) {
				buffer.put(source.readByte());
			}
			// The amount is read only after all userData bytes, mirroring the write order.
			return new MoneyValue(buffer.array(), source.readInt());
		}

		@Override
		public MoneyValue[] newArray(int size) {
			return new MoneyValue[size];
		}
	};
}
