/*
 * Carries a signing response across Android process boundaries as a Parcelable made of three ints
 * and one string. The constructor sets every field to zero or an empty string. writeToParcel and
 * CREATOR.createFromParcel must use the same field order (signCount, buttonID, resCode, needLoop),
 * because Parcel reads are positional.
 */
package com.cylalix.smartpos.service;

import android.os.Parcel;
import android.os.Parcelable;

public class GetSignResponseEntity implements Parcelable {
	private int signCount;
	private int buttonID;
	private String resCode;
	private int needLoop;
	
	public GetSignResponseEntity() {
		signCount = 0;
		buttonID = 0;
		// A new instance hands getResCode callers an empty string, not null. A null set through
		// setResCode is still written and read back as null.
		resCode = "";
		needLoop = 0;
	}
	
	public int getSignCount() {
		return signCount;
	}
	public void setSignCount(int signCount) {
		this.signCount = signCount;
	}
	public int getButtonID() {
		return buttonID;
	}
	public void setButtonID(int buttonID) {
		this.buttonID = buttonID;
	}
	public String getResCode() {
		return resCode;
	}
	public void setResCode(String resCode) {
		this.resCode = resCode;
	}
	public int getNeedLoop() {
		return needLoop;
	}
	public void setNeedLoop(int needLoop) {
		this.needLoop = needLoop;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.signCount);
		dest.writeInt(this.buttonID);
		dest.writeString(this.resCode);
		dest.writeInt(this.needLoop);
	}

	public static final Parcelable.Creator<GetSignResponseEntity> CREATOR = new Creator<GetSignResponseEntity>() {

		@Override
		public GetSignResponseEntity createFromParcel(Parcel source) {
			// The constructor defaults are overwritten one field at a time, in exactly the order
			// writeToParcel wrote them.
			GetSignResponseEntity result = new GetSignResponseEntity();
			result.signCount = source.readInt();
			result.buttonID = source.readInt();
			result.resCode = source.readString();
			result.needLoop = source.readInt();
			return result;
		}

		@Override
		public GetSignResponseEntity[] newArray(int size) {
			return new GetSignResponseEntity[size];
		}
		
	};
	
}
