/*
 * Entry points for sign-in and sign-out. Sign-in opens ThirdPartLoadActivity. Sign-out clears the
 * user sign.
 */
package com.renritor.emord.util;

import android.content.Context;

import com.renritor.emord.GApplication;
import com.renritor.emord.ThirdPartLoadActivity;

/**
 * Signing in (the QQ and Weibo screen) and out (forgets the stored user sign).
 */
public class LoginUtil {

	public static void startLogin(Context context) {
		ThirdPartLoadActivity.start(context);
	}

	public static void logout() {
		// Both the in-memory copy and the stored preference are blanked, so the sign is not
		// restored from preferences later.
		GApplication.getInstance().userSign = "";
		PreferenceUtil.getInstance().putString("preference_user_sign", "");
	}
}
