/*
 * Eager singleton over one private SharedPreferences file, holding int and String settings. Every
 * call looks the file up again through the GApplication singleton; Android keeps the loaded
 * preferences in memory.
 */
package com.renritor.emord.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renritor.emord.GApplication;

/**
 * Reads and writes the app's settings in one SharedPreferences file of the application.
 */
public class PreferenceUtil {

    private static final String PREFERENCE_NAME = "emord_preferences";
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final PreferenceUtil INSTANCE = new PreferenceUtil();

    private PreferenceUtil() {
    }

    public static PreferenceUtil getInstance() {
        return INSTANCE;
    }

    public int getPreferenceInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public void setPreferenceInt(String key, int value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after a write sees the new value.
        getPreferences().edit().putInt(key, value).apply();
    }

    public String getPreferenceString(String key, String defValue) {
        // A key that holds a non-String value makes getString throw ClassCastException.
        return getPreferences().getString(key, defValue);
    }

    public void setPreferenceString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    private SharedPreferences getPreferences() {
        return GApplication.getApp().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }
}
