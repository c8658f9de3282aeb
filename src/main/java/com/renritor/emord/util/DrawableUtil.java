/*
 * Keeps a static cache, keyed by resource id, of drawables with their bounds set, for use as
 * compound drawables. A drawable stays cached until release is called.
 */
package com.renritor.emord.util;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.renritor.emord.GApplication;

/**
 * Drawables with their bounds set, for TextView.setCompoundDrawables. They are kept until release().
 */
public class DrawableUtil {

	private static final SparseArray<Drawable> drawables = new SparseArray<Drawable>();

	/**
	 * The drawable of resId with bounds of size × size pixels; size 0 keeps its own size.
	 */
	public static Drawable getDrawable(int resId, int size) {
		// The same instance is returned for every call with a given resId, so the bounds from the
		// latest call apply to everyone holding it.
		Drawable drawable = drawables.get(resId);
		if (drawable == null) {
			drawable = GApplication.getInstance().getResources().getDrawable(resId);
			drawables.put(resId, drawable);
		}
		// Compound drawables need bounds set before they are drawn. Size 0 falls back to the
		// intrinsic size; any other size gives a square.
		drawable.setBounds(0, 0, size == 0 ? drawable.getIntrinsicWidth() : size,
				size == 0 ? drawable.getIntrinsicHeight() : size);
		return drawable;
	}

	public static void release() {
		// Lets the cached drawables be collected; the next getDrawable loads them again from
		// resources.
		drawables.clear();
	}
}
