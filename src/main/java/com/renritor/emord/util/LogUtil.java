/*
 * Debug logging passed through to LogUtils, with or without a tag.
 */
package com.renritor.emord.util;

import com.renritor.emord.utils.LogUtils;

/**
 * Debug log, written through utils.LogUtils.
 */
public class LogUtil {

	public static void debug(String msg) {
		LogUtils.d(msg);
	}

	public static void debug(String tag, String msg) {
		LogUtils.d(tag, msg);
	}
}
