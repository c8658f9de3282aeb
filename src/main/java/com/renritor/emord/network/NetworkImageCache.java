/*
 * Serves as both Volley's disk cache and ImageLoader's bitmap cache: bitmaps are stored as PNG
 * bytes under their URL and decoded again on read. getInstance keeps one shared instance. That
 * instance lives on external storage when it is mounted, otherwise in the app's cache directory.
 */
package com.renritor.emord.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class NetworkImageCache extends DiskBasedCache implements ImageLoader.ImageCache {
	private static NetworkImageCache mInstance;
	
	public static NetworkImageCache getInstance(Context ctx) {
	    if (mInstance == null) {
	    	// 10 MiB (10,485,760 bytes) for internal storage. It is raised tenfold to 104,857,600
	    	// bytes on external storage, which is still within int range.
	    	int maxSize = 1024 * 1024 * 10;
	    	
	    	String state = Environment.getExternalStorageState();
	    	File cachePath;
	    	if (Environment.MEDIA_MOUNTED.equals(state)) {
	    		cachePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					 + File.separatorChar + "renritor"
	    			 + File.separatorChar + "image");
	    		maxSize = maxSize * 10;
	    	} else {
	    		cachePath = new File(ctx.getCacheDir(), "image");
	    	}
	    	if (!cachePath.exists()) {
	    		cachePath.mkdirs();
	    	}
	        mInstance = new NetworkImageCache(cachePath, maxSize);
	    }
	    return mInstance;
	}

	public NetworkImageCache(File rootDirectory, int maxCacheSizeInBytes) {
		super(rootDirectory, maxCacheSizeInBytes);
	}

	public NetworkImageCache(File cacheDir) {
		super(cacheDir);
	}

	@Override
	public Bitmap getBitmap(String url) {
		Cache.Entry requestedItem = get(url);
		if (requestedItem == null) {
			return null;
		}
		// A miss returns null, so ImageLoader fetches the image from the network instead.
		return BitmapFactory.decodeByteArray(requestedItem.data, 0, requestedItem.data.length);
	}
	
	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		Cache.Entry entry = new Cache.Entry();
		// 存为PNG编码数据，以便getBitmap能够解码
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, buffer);
		entry.data = buffer.toByteArray();
		// Maximum TTLs keep entries from ever counting as expired or stale; they leave the cache
		// only through the size limit.
		entry.softTtl = Long.MAX_VALUE;
		entry.ttl = Long.MAX_VALUE;
		put(url, entry);
	}
}
