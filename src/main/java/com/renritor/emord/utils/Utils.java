/*
 * Miscellaneous helpers. They read a device id with a fallback, read a manifest channel value,
 * append query parameters to a URL, classify a one-character string and test the screen density.
 * getDeviceUniqueID only forwards to getDeviceId. The is_ tests require a string of exactly one
 * char, and each returns false for any other length before it reads a character.
 */
package com.renritor.emord.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.renritor.emord.GApplication;

import java.lang.Character.UnicodeBlock;
import java.util.Map;

public class Utils {

    /**
     * The device mark of DeviceInfoUtil; the Android id when the phone state may not be read.
     */
    public static String getDeviceId() {
        try {
            // Only a SecurityException from DeviceInfoUtil switches to the Android id; any other
            // exception propagates.
            return DeviceInfoUtil.getInstance(GApplication.getApp()).getUserMark();
        } catch (SecurityException e) {
            return Settings.Secure.getString(GApplication.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    public static String getDeviceUniqueID() {
        return getDeviceId();
    }

    /**
     * The manifest meta-data UMENG_CHANNEL, or "" when there is none.
     */
    public static String getUMENG_CHANNEL(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Returns "" only when the application has no meta-data bundle; otherwise the value
            // goes through String.valueOf.
            return info.metaData == null ? "" : String.valueOf(info.metaData.get("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Appends the parameters as a query: url?k=v&k=v. Values go in as given (callers encode them).
     */
    public static String splitParamsWithUrlToH5(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, String> e : params.entrySet()) {
            // The separator is decided again for each entry: '?' until the builder holds one, '&'
            // after. For example, "h5/page" with {a=1, b=2} gives "h5/page?a=1&b=2", and
            // "h5/page?x=0" gives "h5/page?x=0&a=1&b=2". Entries follow the map's iteration order.
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    public static boolean is_number(String s) {
        // "7" is true; "12", "" and "a" are false. Character.isDigit also accepts non-ASCII digits
        // such as full-width ones.
        return s.length() == 1 && Character.isDigit(s.charAt(0));
    }

    /**
     * A Chinese character, or Chinese punctuation such as the full-width space.
     */
    public static boolean is_chinese(String s) {
        return s.length() == 1 && (StringUtils.isChinese(s.charAt(0))
                || UnicodeBlock.of(s.charAt(0)) == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION);
    }

    public static boolean is_alpha(String s) {
        // ASCII letters only, so full-width or accented letters are false.
        return s.length() == 1 && ((s.charAt(0) >= 'a' && s.charAt(0) <= 'z') || (s.charAt(0) >= 'A' && s.charAt(0) <= 'Z'));
    }

    /**
     * True on a medium-density (160 dpi) screen.
     */
    public static boolean isMidScreen(Context context) {
        // Exact match on 160 dpi, so a 240 dpi screen is false.
        return context.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM;
    }
}
