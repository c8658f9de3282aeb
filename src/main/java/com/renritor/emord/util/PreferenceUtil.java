/*
 * A singleton facade over utils.PreferenceUtil for string settings. Its keys share one namespace
 * with everything else stored there, such as the names WaitDialog reads.
 */
package com.renritor.emord.util;

/**
 * Settings of the quiz screens, kept in the one preferences file of utils.PreferenceUtil.
 */
public class PreferenceUtil {

	private static final PreferenceUtil INSTANCE = new PreferenceUtil();

	public static PreferenceUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * Writes through to the shared preferences file.
	 */
	public void putString(String key, String value) {
		com.renritor.emord.utils.PreferenceUtil.getInstance().setPreferenceString(key, value);
	}

	/**
	 * Returns defValue when the key is absent.
	 */
	public String getString(String key, String defValue) {
		return com.renritor.emord.utils.PreferenceUtil.getInstance().getPreferenceString(key, defValue);
	}
}
