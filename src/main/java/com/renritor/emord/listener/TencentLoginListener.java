/*
 * Listener for QQ sign-in results. On success it raises the application-wide login flag, shows a
 * toast and closes the sign-in screen.
 */
package com.renritor.emord.listener;

import com.renritor.emord.GApplication;
import com.renritor.emord.ThirdPartLoadActivity;
import com.renritor.emord.util.MessageUtil;
import com.tencent.tauth.IUiListener;

/**
 * The outcome of a QQ sign-in on ThirdPartLoadActivity.
 */
public class TencentLoginListener implements IUiListener {

	private final ThirdPartLoadActivity activity;

	public TencentLoginListener(ThirdPartLoadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Object response) {
		// The flag lives on the application object, so the screens that remain after this activity
		// finishes can read it.
		GApplication.getInstance().loginCompleted = true;
		MessageUtil.showMessage("登录成功");
		activity.finish();
	}

	@Override
	public void onCancel() {
		MessageUtil.showMessage("QQ登录已取消");
	}
}
