/*
 * Print darkness levels, each carrying a multiplier around 1.0: the LOWER constants go below it
 * and the HIGHER ones above, for example LOWER_P25 is 0.75 and HIGHER_P30 is 1.3. Like the other
 * enums here it crosses a Parcel as its ordinal.
 */
package com.cylalix.smartpos.printerreceipt;

import android.os.Parcel;
import android.os.Parcelable;

public enum EGrayscale implements Parcelable {
  LOWER_P25(0.75f), LOWER_P15(0.85f), LOWER_P5(0.95f), GRADE_NORMAL(1.0f), HIGHER_P10(1.1f), HIGHER_P20(1.2f), HIGHER_P30(1.3f);

  private final float scale;

  EGrayscale(float scale) {
    this.scale = scale;
  }

  public float getScale() {
    return this.scale;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.ordinal());
  }

  public static final Creator<EGrayscale> CREATOR = new Creator<EGrayscale>() {
    public EGrayscale createFromParcel(Parcel in) {
      int ordinal = in.readInt();
      EGrayscale[] values = EGrayscale.values();
      // An unknown ordinal reads back as GRADE_NORMAL, the 1.0 level.
      return (ordinal >= 0 && ordinal < values.length) ? values[ordinal] : GRADE_NORMAL;
    }

    public EGrayscale[] newArray(int size) {
      return new EGrayscale[size];
    }
  };
}
