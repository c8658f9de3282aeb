/*
 * First page of the registration flow: button 0 opens the QQ and Weibo sign-in screen, and any
 * other button moves to page 2.
 */
package com.renritor.emord.layout;

import android.app.Activity;

import com.renritor.emord.base.BaseLayout;
import com.renritor.emord.util.LoginUtil;

/**
 * Page 1: sign in with QQ or Weibo, or go on to register.
 */
public class LoginLayout extends BaseLayout {

	public LoginLayout(Activity activity) {
		super(activity, "登录", "QQ或微博登录", "注册新账号");
	}

	@Override
	protected void onButton(int index) {
		if (index == 0) {
			LoginUtil.startLogin(activity);
		} else {
			showPage(2);
		}
	}
}
