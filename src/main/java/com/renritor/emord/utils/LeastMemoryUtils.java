/*
 * Decodes bitmaps from the application's resources or assets and wraps bitmaps in drawables. The
 * Resources and the AssetManager come from the GApplication singleton, so no Context is passed in.
 * Both asset methods go through decodeAsset, which never returns null for a file that cannot be
 * opened.
 */
package com.renritor.emord.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.renritor.emord.GApplication;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps from the application's resources and assets. The Config variants decode
 * with the given pixel format, so ARGB_4444 backgrounds take half the memory of ARGB_8888.
 */
public class LeastMemoryUtils {

    public static Bitmap getBitmapByIdAndConfig(int resId, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inPreferredConfig is only a preference, and the decoder may still pick another config
        // for some images.
        options.inPreferredConfig = config;
        // decodeResource scales the image to the screen density of the drawable folder it was
        // found in, so the pixel size can differ from the file.
        return BitmapFactory.decodeResource(getResources(), resId, options);
    }

    public static Bitmap getBitmapByIdWithDoNothing(int resId) {
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    public static Bitmap getBitmapByNameAndConfig(String assetPath, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        return decodeAsset(assetPath, options);
    }

    public static Bitmap getBitmapByNameWithDoNothing(String assetPath) {
        // Null options mean default decoding, normally ARGB_8888.
        return decodeAsset(assetPath, null);
    }

    public static Drawable changeBitmapToDrawable(Bitmap bitmap) {
        // Passing the Resources gives the drawable the screen's density, so it keeps its intended
        // size on screen.
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * An asset that cannot be read gives a 1x1 transparent bitmap, because the bitmap cache
     * (LruCacheUtils) does not take null; an emoji code without a picture then shows as blank.
     */
    private static Bitmap decodeAsset(String assetPath, BitmapFactory.Options options) {
        try (InputStream in = GApplication.getApp().getAssets().open(assetPath)) {
            // Data that opens but does not decode makes decodeStream return null rather than
            // throw, so null can still come back from here.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            LogUtils.e("no asset " + assetPath);
            // The placeholder is always ARGB_8888, whatever config was asked for.
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
    }

    private static Resources getResources() {
        return GApplication.getApp().getResources();
    }
}
