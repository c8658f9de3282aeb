// Stand-in for umeng analytics' MobclickAgent: logs each call and keeps the last event.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    /** The id of the last event sent, or null before the first. */
    public static String lastEvent;

    public static void onEvent(Context context, String eventId) {
        lastEvent = eventId;
        Log.d(TAG, "onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        lastEvent = eventId;
        Log.d(TAG, "onEvent " + eventId + " " + label);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void updateOnlineConfig(Context context) {
        Log.d(TAG, "updateOnlineConfig");
    }
}
