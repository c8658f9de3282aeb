/*
 * Writes one boolean to the default SharedPreferences; commit writes synchronously, so the call
 * returns only after the value is saved.
 */
package com.renritor.emord.app;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Settings kept in the default shared preferences.
 */
public class SettingsManager {
    public static void setBooleanValue(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }
}
