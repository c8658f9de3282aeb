/*
 * Sets up the shared Universal Image Loader singleton and wraps its calls. init installs a 4 MB
 * LRU memory cache and a disk cache in the app's cache directory, then applies a saved preference
 * that can deny network downloads. Each loadImage overload builds a fresh DisplayImageOptions and
 * passes the URI to the singleton, which loads in the background and then shows the bitmap in the
 * ImageView or hands it to a listener. isLoaded and delete look up the disk-cache file for a URL.
 * The other methods work on the configuration that init installs, so init runs first.
 */
package com.renritor.emord.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class UniversalImageLoader {

    /**
     * Key of a boolean in the default SharedPreferences. init reads it with false as the default,
     * and true there means network downloads are denied. The class-name prefix sets it apart from
     * other keys in that shared file.
     */
    public static final String LOAD_2G_KEY = UniversalImageLoader.class.getName() + ".LOAD_2G_KEY";

    public static void init(Context context){
        File cacheDir = StorageUtils.getCacheDirectory(context);
        // 1024 * 1024 * 4 = 4,194,304 bytes, used both as the LruMemoryCache limit and as
        // memoryCacheSize.
        int memoryCacheSize = 1024 * 1024 * 4;
        // Cap on how many files the disk cache keeps, passed to discCacheFileCount.
        int discCacheFileCount = 2000;
        // Bitmaps held in memory are decoded to at most 480 by 800 pixels, and only one size per
        // image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800)
                .memoryCache(new LruMemoryCache(memoryCacheSize))
                .memoryCacheSize(memoryCacheSize)
                .discCache(new UnlimitedDiscCache(cacheDir))
                .discCacheFileCount(discCacheFileCount)
                .denyCacheImageMultipleSizesInMemory()
                .build();
        // The preference is applied only after this, because setLoadOn2GNetworking acts on the
        // configured instance.
        ImageLoader.getInstance().init(config);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing value reads as false, so downloads are allowed by default:
        // setLoadOn2GNetworking(true) passes false to denyNetworkDownloads.
        boolean downloadsOff = defaultSharedPreferences.getBoolean(LOAD_2G_KEY, false);
        setLoadOn2GNetworking(!downloadsOff);
    }

    /**
     * Inverts its argument: on = true lets the loader download over the network, and on = false
     * denies network downloads. The setting lives on the singleton and lasts until the next call.
     */
    public static void setLoadOn2GNetworking(boolean on) {
        ImageLoader.getInstance().denyNetworkDownloads(!on);
    }


    /**
     * The def drawable is shown while loading, for a null or empty URI, and on failure. RGB_565
     * uses 2 bytes per pixel instead of the 4 of ARGB_8888, and EXACTLY decodes to the target
     * size. Results go to both the memory and disk caches, and each bitmap fades in over 300 ms.
     */
    public static void loadImage(ImageView imageView, String uri, int def) {
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(def)
                .showImageForEmptyUri(def)
                .showImageOnFail(def)
                .resetViewBeforeLoading(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        ImageLoader.getInstance().displayImage(uri, imageView, displayImageOptions);
    }

    /**
     * Same scaling, fade and caching as the overload above, but with no placeholder drawable for
     * loading, an empty URI or failure.
     */
    public static void loadImage(ImageView imageView, String uri) {
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        ImageLoader.getInstance().displayImage(uri, imageView, displayImageOptions);
    }

    /**
     * Uses def for the loading, empty-URI and failure images, with the same scaling and caching as
     * loadImage(imageView, uri, def).
     */
    public static void loadImageRound(ImageView imageView, String uri, int round, int def) {
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(def)
                .showImageForEmptyUri(def)
                .displayer(new RoundedBitmapDisplayer(round))
                .showImageOnFail(def)
                .resetViewBeforeLoading(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        ImageLoader.getInstance().displayImage(uri, imageView, displayImageOptions);
    }


    /**
     * Same options as loadImage(imageView, uri, def), and l also receives the loader's callbacks
     * for this request.
     */
    public static void loadImage(ImageView imageView, String uri, int def,ImageLoadingListener l) {
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(def)
                .showImageForEmptyUri(def)
                .showImageOnFail(def)
                .resetViewBeforeLoading(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        ImageLoader.getInstance().displayImage(uri, imageView, displayImageOptions,l);
    }


    /**
     * Loads without a view, so the decoded bitmap reaches only l. cacheInMemory(false) keeps it
     * out of the memory cache, so a repeat call decodes it again, from the disk cache once the
     * file is there.
     */
    public static void loadImage( String uri, int def,ImageLoadingListener l) {
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(def)
                .showImageForEmptyUri(def)
                .showImageOnFail(def)
                .resetViewBeforeLoading(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .build();
        ImageLoader.getInstance().loadImage(uri, displayImageOptions,l);
    }




    public static boolean isLoaded(String url){
        // A null or empty URL counts as not loaded, and the cache is not asked.
        if(url==null || url.equals("")){
            return false;
        }
        // The disk cache maps the URL to the file it uses for it. The result is true only when
        // that file exists on disk.
        File fd = ImageLoader.getInstance().getDiscCache().get(url);
        File file = new File(fd.getPath());
        return file.exists();
    }



    // 删除缓存
    public static void delete(String url){
        // A null or empty URL does nothing.
        if(url==null || url.equals("")){
            return ;
        }
        File fd = ImageLoader.getInstance().getDiscCache().get(url);
        File file = new File(fd.getPath());
        // Only the disk file is removed; any copy in the memory cache is left as it is.
        if(file.exists()){
            file.delete();
        }
    }
}
