/*
 * Listener for Weibo sign-in results. It works like the QQ listener: success sets the
 * application's login flag, shows a toast and finishes the sign-in activity.
 */
package com.renritor.emord.listener;

import android.os.Bundle;

import com.renritor.emord.GApplication;
import com.renritor.emord.ThirdPartLoadActivity;
import com.renritor.emord.util.MessageUtil;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * The outcome of a Weibo sign-in on ThirdPartLoadActivity.
 */
public class WeiboLoginListener implements WeiboAuthListener {

	private final ThirdPartLoadActivity activity;

	public WeiboLoginListener(ThirdPartLoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Bundle values) {
		// The values bundle is not used; success here is recorded only as the shared flag.
		GApplication.getInstance().loginCompleted = true;
		MessageUtil.showMessage("登录成功");
		activity.finish();
	}

	@Override
	public void onCancel() {
		MessageUtil.showMessage("微博登录已取消");
	}
}
