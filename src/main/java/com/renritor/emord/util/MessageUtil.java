/*
 * Static helpers that show a text toast through WidgetUtils and hide the soft keyboard.
 */
package com.renritor.emord.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.renritor.emord.utils.WidgetUtils;

/**
 * Toasts of the quiz screens (three names for one job, utils.WidgetUtils.showTextToast) and hiding
 * the soft keyboard.
 */
public class MessageUtil {

	public static void showToast(String text) {
		WidgetUtils.showTextToast(text);
	}

	public static void show(String text) {
		WidgetUtils.showTextToast(text);
	}

	public static void showMessage(String text) {
		WidgetUtils.showTextToast(text);
	}

	public static void hideSoftInput(Activity activity) {
		// The keyboard is hidden through the focused view's window token; with nothing focused the
		// call is skipped.
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
