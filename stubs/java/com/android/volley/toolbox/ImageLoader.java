// Stand-in for Volley's toolbox.ImageLoader; only its ImageCache interface is used.
package com.android.volley.toolbox;

import android.graphics.Bitmap;

public class ImageLoader {
    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }
}
