/*
 * Bound to the main looper, so a background thread can message it while the view changes still run
 * on the UI thread. Any message, whatever its what, stops the animation and hides the layout.
 */
package com.renritor.emord;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Stops and hides the loading animation of ThirdPartLoadActivity.
 */
class LoadingHandler extends Handler {
	private final ThirdPartLoadActivity activity;

	LoadingHandler(ThirdPartLoadActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.animationDrawable.stop();
		activity.loadingLayout.setVisibility(View.GONE);
	}
}
