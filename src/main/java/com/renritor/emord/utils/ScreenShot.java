/*
 * Captures a view's drawing cache as a standalone bitmap and writes bitmaps to a file as PNG;
 * getInstance lazily creates one shared instance, though the other methods are static.
 */
package com.renritor.emord.utils;

import android.graphics.Bitmap;
import android.view.View;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot {

	private static ScreenShot screenShot = null;

	public static ScreenShot getInstance() {
		if (screenShot != null) {
			return screenShot;
		} else {
			synchronized (ScreenShot.class) {
				if (screenShot == null) {
					screenShot = new ScreenShot();
				}
			}
			return screenShot;
		}
	}
	
	// 获取指定View的截屏
	public static Bitmap takeScreenShot(View view) {
		// View是你需要截图的View
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();

		// The copy keeps the pixels after the cache is switched off on the next line, which may
		// free it.
		Bitmap destBitmap = Bitmap.createBitmap(bitmap);
		view.setDrawingCacheEnabled(false);

		return destBitmap;
	}

	public static void savePic(Bitmap b, String strFileName) {
		try {
			FileOutputStream fos = new FileOutputStream(strFileName);
			if (null != fos) {
				// PNG is lossless, so the quality 90 has no effect; failures only print a stack
				// trace.
				b.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
