/*
 * Entry page of the registration flow; its button records entry mode 2 and then shows page 1.
 */
package com.renritor.emord.layout;

import android.app.Activity;

import com.renritor.emord.GApplication;
import com.renritor.emord.base.BaseLayout;

/**
 * Page 0: the welcome; on to the login page, entered from here (entry mode 2).
 */
public class WelcomeLayout extends BaseLayout {

	public WelcomeLayout(Activity activity) {
		super(activity, "欢迎来到表情文", "开始");
	}

	@Override
	protected void onButton(int index) {
		// Set before the page changes, so that the mode is already in place on every later page.
		GApplication.getInstance().entryMode = 2;
		showPage(1);
	}
}
