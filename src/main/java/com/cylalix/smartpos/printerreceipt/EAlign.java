/*
 * Horizontal alignment choices that cross a Parcel as their ordinal, so reordering the constants
 * changes what stored values mean.
 */
package com.cylalix.smartpos.printerreceipt;

import android.os.Parcel;
import android.os.Parcelable;

public enum EAlign implements Parcelable {
  LEFT, CENTER, RIGHT;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.ordinal());
  }

  public static final Creator<EAlign> CREATOR = new Creator<EAlign>() {
    public EAlign createFromParcel(Parcel in) {
      int ordinal = in.readInt();
      EAlign[] values = EAlign.values();
      // An ordinal outside 0..2 reads back as LEFT instead of throwing.
      return (ordinal >= 0 && ordinal < values.length) ? values[ordinal] : LEFT;
    }

    public EAlign[] newArray(int size) {
      return new EAlign[size];
    }
  };
}
