/*
 * Parcels a PIN entry outcome as the result code followed by a length-prefixed byte array, and
 * toString prints both. Unlike OnlineResult, the reader turns length zero back into null. A null
 * array and an empty array both therefore arrive as null.
 */
package com.cylalix.smartpos.service;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class PINResult implements Parcelable{
	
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
		dest.writeInt(resultCode);
		// A null pindata writes only a zero length, which createFromParcel restores as null.
		if(pindata != null){
			dest.writeInt(pindata.length);
			for (int i = 0; i < pindata.length; i++) {
				dest.writeByte(pindata[i]);
			}
		}else{
			dest.writeInt(0);
		}
		
	}

	@Override
	public String toString() {
		// Arrays.toString prints "null" for a null array, and otherwise the bytes as signed
		// decimals.
		return "PINResult [resultCode=" + resultCode + ", pindata="
				+ Arrays.toString(pindata) + "]";
	}

	public static final Parcelable.Creator<PINResult> CREATOR = new Creator<PINResult>() {
		@Override
		public PINResult createFromParcel(Parcel source) {
			PINResult result = new PINResult();
			result.setResultCode(source.readInt());

			int len = source.readInt();
			// A length beyond the remaining bytes throws. A zero or negative length reads no bytes
			// and yields null pindata through the else branch.
			if (len > source.dataAvail()) {
				throw new BadParcelableException("Invalid pindata length: " + len);
			}
			if (len > 0) {
				ByteBuffer buffer = ByteBuffer.allocate(len);
				for (int i = 0; i < len; i++) {
					buffer.put(source.readByte());
				}
				result.setPindata(buffer.array());
			} else {
				result.setPindata(null);
			}

			return result;
		}

		@Override
		public PINResult[] newArray(int size) {
			return new PINResult[size];
		}
	};
}
