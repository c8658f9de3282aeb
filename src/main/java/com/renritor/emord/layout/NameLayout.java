/*
 * Third page of the registration flow: button 0 opens the RegisterNameByHanzi screen, and any
 * other button moves to page 4.
 */
package com.renritor.emord.layout;

import android.app.Activity;

import com.renritor.emord.RegisterNameByHanzi;
import com.renritor.emord.base.BaseLayout;

/**
 * Page 3: the name, entered on the RegisterNameByHanzi screen; then on to the end.
 */
public class NameLayout extends BaseLayout {

	public NameLayout(Activity activity) {
		super(activity, "你的昵称", "输入昵称", "完成");
	}

	@Override
	protected void onButton(int index) {
		if (index == 0) {
			RegisterNameByHanzi.start(activity);
		} else {
			showPage(4);
		}
	}
}
