/*
 * Keeps decoded bitmaps in one process-wide LruCache, sized to a twentieth of the VM heap and
 * measured in bytes. Each getter looks up its key, loads the bitmap through LeastMemoryUtils on a
 * miss and stores it. On a hit it logs cache statistics. Resource-id keys and file-name keys share
 * the one map.
 */
package com.renritor.emord.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 单例 lrucache
 */
public class LruCacheUtils {
	private static LruCache<String, Bitmap> mMemoryCache;
	/**
	 * 创建一个最多存图片的缓存类
	 */
	static {
		// Get max available VM memory in bytes.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory());

		// Use 1/20th of the available memory for this memory cache.
		final int cacheSize = maxMemory / 20;
		// With a 256 MiB heap the budget is 13,421,772 bytes, logged as 12M because the division
		// truncates.
		LogUtils.d("EmordTest", cacheSize / 1024 / 1024 + "M内存");
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// The cache size will be measured in bytes rather than
				// number of items.
				return value.getByteCount();
			}

		};
	}

	/**
	 * 检测缓存池获取图片，没有则到文件解析耗时操作
	 * 
	 * @param resId
	 * @return
	 */
	public static Bitmap getBitmapFromMemoryCacheByIdWithDoNothing(int resId) {
		// The id becomes a decimal-string key, so a file name made only of digits would share its
		// entry.
		String strid = resId + "";
		Bitmap bitmapCache = mMemoryCache.get(strid);
		if (bitmapCache == null) {
			bitmapCache = LeastMemoryUtils.getBitmapByIdWithDoNothing(resId);
			mMemoryCache.put(strid, bitmapCache);
		} else {
			logCacheState();
		}
		return bitmapCache;
	}

	public static Bitmap getBitmapFromMemoryCacheByFileNameWithDoNothing(String resName) {
		Bitmap bitmapCache = mMemoryCache.get(resName);
		if (bitmapCache == null) {
			bitmapCache = LeastMemoryUtils.getBitmapByNameWithDoNothing(resName);
			mMemoryCache.put(resName, bitmapCache);
		} else {
			logCacheState();
		}
		return bitmapCache;
	}

	public static Bitmap getBitmapFromMemoryCacheByFileNameAndConfig(String resName,Bitmap.Config config) {
		// The key ignores config, so a bitmap cached under this name is returned for any config
		// requested later.
		Bitmap bitmapCache = mMemoryCache.get(resName);
		if (bitmapCache == null) {
			bitmapCache = LeastMemoryUtils.getBitmapByNameAndConfig(resName,config);
			mMemoryCache.put(resName, bitmapCache);
		} else {
			logCacheState();
		}
		return bitmapCache;
	}

	public static Bitmap getBitmapFromMemoryCacheByIdAndConfig(int resId,Bitmap.Config config) {
		String strId = resId + "";
		Bitmap bitmapCache = mMemoryCache.get(strId);
		if (bitmapCache == null) {
			bitmapCache = LeastMemoryUtils.getBitmapByIdAndConfig(resId,config);
			mMemoryCache.put(strId, bitmapCache);
		} else {
			logCacheState();
		}
		return bitmapCache;
	}

	/**
	 * Sizes are shown in KiB, truncated, together with the number of evictions so far.
	 */
	public static void logCacheState() {
		LogUtils.d("EmordTest", "现在的大小是" + (mMemoryCache.size() / 1024)
				+ "最大为" + (mMemoryCache.maxSize() / 1024) + "回收次数"
				+ mMemoryCache.evictionCount());
	}
}
