/*
 * Thin wrappers over android.util.Log, each mapping to one log level.
 */
package com.renritor.emord.utils;

import android.util.Log;

/**
 * Writes debug messages to the Android log under one tag. A null message is logged as "null".
 */
public class LogUtils {

    private static final String TAG = "Emord";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * This overload logs under the caller's tag instead of the shared TAG.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
