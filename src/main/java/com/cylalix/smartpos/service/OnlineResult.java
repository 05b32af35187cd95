/*
 * Holds the outcome of an online step: an int result code plus two byte arrays, field55 and
 * Field39. Each setter logs its value, with arrays shown as hex through
 * GPMethods.bytesToHexString. writeToParcel writes the code, then each array as a length followed
 * by its bytes. CREATOR rebuilds the object through the setters, so unparcelling logs the values
 * again. A null array is written as length 0 and comes back as an empty array, not null.
 */
package com.cylalix.smartpos.service;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.cylalix.smartpos.utils.GPMethods;

import java.nio.ByteBuffer;

public class OnlineResult implements Parcelable {
	private int resultCode;
	private byte[] field55;
	private byte[] Field39;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		Log.d("OnlineResult", "resultCode:"+resultCode);
		this.resultCode = resultCode;
	}

	public byte[] getField55() {
		return field55;
	}

	public void setField55(byte[] field55) {
		Log.d("OnlineResult", "field55:"+GPMethods.bytesToHexString(field55));
		this.field55 = field55;
	}

	public byte[] getField39() {
		return Field39;
	}

	public void setField39(byte[] field39) {
		Log.d("OnlineResult", "field39:"+GPMethods.bytesToHexString(field39));
		Field39 = field39;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(resultCode);
		writeByteArray(dest, field55);
		writeByteArray(dest, Field39);
	}

	private void writeByteArray(Parcel p, byte[] data) {
		// Null is encoded the same way as an empty array; readByteArray turns either into a
		// zero-length array.
		if (data == null) {
			p.writeInt(0);
			return;
		}
		p.writeInt(data.length);
		for (int i = 0; i < data.length; i++) {
			p.writeByte(data[i]);
		}
	}

	public static final Parcelable.Creator<OnlineResult> CREATOR = new Creator<OnlineResult>() {

		@Override
		public OnlineResult createFromParcel(Parcel source) {
			OnlineResult result = new OnlineResult();
			// Reading through the setters rather than the fields logs each value again on the
			// receiving side.
			result.setResultCode(source.readInt());
			result.setField55(readByteArray(source));
			result.setField39(readByteArray(source));
			return result;
		}

		@Override
		public OnlineResult[] newArray(int size) {
			return new OnlineResult[size];
		}

	};

	private static byte[] readByteArray(Parcel p) {
		int len = p.readInt();
		// Rejects a length below zero, or above the bytes remaining, before the buffer is
		// allocated.
		if (len < 0 || len > p.dataAvail()) {
			throw new BadParcelableException("Invalid array length: " + len);
		}
		ByteBuffer buffer = ByteBuffer.allocate(len);
		for (int i = 0; i < len; i++) {
			buffer.put(p.readByte());
		}
		return buffer.array();
	}
}
