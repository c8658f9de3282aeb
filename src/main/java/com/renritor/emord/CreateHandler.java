/*
 * Any message sent here, from any thread, ends the loading animation of
 * MyCreateQuesAndAnswActivity; what the message holds is ignored.
 */
package com.renritor.emord;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Stops and hides the loading animation of MyCreateQuesAndAnswActivity.
 */
class CreateHandler extends Handler {
	private final MyCreateQuesAndAnswActivity activity;

	CreateHandler(MyCreateQuesAndAnswActivity activity) {
		// The main looper makes the view calls run on the UI thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingAnimation.stop();
		activity.loadingLayout.setVisibility(View.GONE);
	}
}
