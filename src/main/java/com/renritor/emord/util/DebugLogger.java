/*
 * Logging entry points for the quiz screens, each passed straight to LogUtils at info or debug
 * level.
 */
package com.renritor.emord.util;

import com.renritor.emord.utils.LogUtils;

/**
 * Debug log of the quiz screens, through utils.LogUtils.
 */
public class DebugLogger {

	public static void info(String msg) {
		LogUtils.i(msg);
	}

	public static void debug(String msg) {
		LogUtils.d(msg);
	}
}
