/*
 * Last page of the registration flow; its one button opens MainActivity.
 */
package com.renritor.emord.layout;

import android.app.Activity;
import android.content.Intent;

import com.renritor.emord.MainActivity;
import com.renritor.emord.base.BaseLayout;

/**
 * Page 4: done; into the app.
 */
public class FinishLayout extends BaseLayout {

	public FinishLayout(Activity activity) {
		super(activity, "注册完成", "开始使用");
	}

	@Override
	protected void onButton(int index) {
		activity.startActivity(new Intent(activity, MainActivity.class));
		// Finishes the host activity so that back does not return to the registration pages.
		activity.finish();
	}
}
