/*
 * Font sizes as width and height pairs, sent through a Parcel by ordinal. ReceiptObject divides
 * 384 times the scale by the width to get a line's capacity, so FONT_24_24 at scale 2 gives 32 and
 * FONT_48_48 gives 16.
 */
package com.cylalix.smartpos.printerreceipt;

import android.os.Parcel;
import android.os.Parcelable;

public enum EFontSize implements Parcelable {
  FONT_16_16(16, 16),
  FONT_16_32(16, 32),
  FONT_24_24(24, 24),
  FONT_24_48(24, 48),
  FONT_32_16(32, 16),
  FONT_32_32(32, 32),
  FONT_32_64(32, 64),
  FONT_48_24(48, 24),
  FONT_48_48(48, 48),
  FONT_48_96(48, 96),
  FONT_64_32(64, 32),
  FONT_64_64(64, 64),
  FONT_72_72(72, 72),
  FONT_96_48(96, 48),
  FONT_96_96(96, 96);

  /**
   * Every width listed is at least 16, so the division in getLineMaxCap never divides by zero.
   */
  private final int width;

  private final int height;

  EFontSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidth() {
    return this.width;
  }

  public int getHeight() {
    return this.height;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.ordinal());
  }

  public static final Creator<EFontSize> CREATOR = new Creator<EFontSize>() {
    public EFontSize createFromParcel(Parcel in) {
      int ordinal = in.readInt();
      EFontSize[] values = EFontSize.values();
      // Unknown ordinals fall back to FONT_24_24, the same default ContentAttr uses.
      return (ordinal >= 0 && ordinal < values.length) ? values[ordinal] : FONT_24_24;
    }

    public EFontSize[] newArray(int size) {
      return new EFontSize[size];
    }
  };
}
