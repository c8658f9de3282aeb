/*
 * Shows a text toast through the toast that WidgetUtils shares.
 */
package com.renritor.emord.util;

import com.renritor.emord.utils.WidgetUtils;

/**
 * Short toasts, through the app's one shared toast (utils.WidgetUtils).
 */
public class ToastUtil {

	public static void show(String text) {
		WidgetUtils.showTextToast(text);
	}
}
