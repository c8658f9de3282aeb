/*
 * A singleton facade for string and int settings. It writes to the same preferences file and key
 * space as utils.PreferenceUtil, so a key must not be reused for another type.
 */
package com.renritor.emord.util;

import com.renritor.emord.utils.PreferenceUtil;

/**
 * The letter screens' settings, kept in the app's one preferences file (utils.PreferenceUtil).
 */
public class PrefsUtil {

	private static final PrefsUtil INSTANCE = new PrefsUtil();

	public static PrefsUtil getInstance() {
		return INSTANCE;
	}

	public void putString(String key, String value) {
		PreferenceUtil.getInstance().setPreferenceString(key, value);
	}

	public void putInt(String key, int value) {
		PreferenceUtil.getInstance().setPreferenceInt(key, value);
	}

	/**
	 * Returns defValue when the key is absent.
	 */
	public int getInt(String key, int defValue) {
		return PreferenceUtil.getInstance().getPreferenceInt(key, defValue);
	}
}
