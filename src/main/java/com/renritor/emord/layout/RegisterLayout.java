/*
 * Second page of the registration flow; its one button always moves on to page 3.
 */
package com.renritor.emord.layout;

import android.app.Activity;

import com.renritor.emord.base.BaseLayout;

/**
 * Page 2: registering starts with a name.
 */
public class RegisterLayout extends BaseLayout {

	public RegisterLayout(Activity activity) {
		super(activity, "注册", "起一个汉字昵称");
	}

	@Override
	protected void onButton(int index) {
		showPage(3);
	}
}
