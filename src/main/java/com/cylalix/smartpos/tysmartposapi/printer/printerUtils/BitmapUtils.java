/*
 * One static method that turns Base64 image text into a scaled Base64 PNG, using Android's
 * decoder, scaler and encoder.
 */
package com.cylalix.smartpos.tysmartposapi.printer.printerUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Scales a script's image to the size the script gives.
 */
public class BitmapUtils {

	/**
	 * Decodes the Base64 image (any "base64," prefix is skipped), scales it to width x height and
	 * returns it as Base64 PNG. The alignment letter is not needed here: the template row places
	 * the image. Returns null when the data is not an image.
	 */
	public static String zoomBase64(String base64, int width, int height, String align) {
		// Without a comma indexOf gives -1 and the +1 makes it 0, so the whole string is decoded;
		// text that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
		byte[] data = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
		Bitmap src = BitmapFactory.decodeByteArray(data, 0, data.length);
		// decodeByteArray returns null for bytes it cannot read as an image.
		if (src == null) {
			return null;
		}
		// Width and height must be above zero, or createScaledBitmap throws
		// IllegalArgumentException; true turns on filtering while scaling.
		Bitmap zoomed = Bitmap.createScaledBitmap(src, width, height, true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 has no effect.
		zoomed.compress(Bitmap.CompressFormat.PNG, 100, out);
		// NO_WRAP keeps the result on one line.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
