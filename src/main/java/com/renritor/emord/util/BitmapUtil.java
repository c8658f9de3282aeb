/*
 * Thin wrappers that send resource decoding and Bitmap-to-Drawable conversion through
 * LeastMemoryUtils.
 */
package com.renritor.emord.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.renritor.emord.utils.LeastMemoryUtils;

/**
 * Resource bitmaps of the quiz screens, decoded by utils.LeastMemoryUtils.
 */
public class BitmapUtil {

	/**
	 * The config chooses the pixel format, and so the memory used per pixel.
	 */
	public static Bitmap decodeResource(int resId, Bitmap.Config config) {
		return LeastMemoryUtils.getBitmapByIdAndConfig(resId, config);
	}

	public static Drawable toDrawable(Bitmap bitmap) {
		return LeastMemoryUtils.changeBitmapToDrawable(bitmap);
	}
}
