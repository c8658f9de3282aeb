/*
 * Any message sent here, from any thread, ends the loading animation of CreateQuesAndAnswActivity;
 * what the message holds is ignored.
 */
package com.renritor.emord;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Stops and hides the loading animation of CreateQuesAndAnswActivity.
 */
class ActivityHandler extends Handler {
	private final CreateQuesAndAnswActivity activity;

	ActivityHandler(CreateQuesAndAnswActivity activity) {
		// Bound to the main looper, so the view calls in handleMessage run on the UI thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingAnimation.stop();
		activity.loadingLayout.setVisibility(View.GONE);
	}
}
