/*
 * Kept as a Runnable so it can be posted to run later; fullScroll with FOCUS_DOWN moves the
 * scrollView to its bottom.
 */
package com.renritor.emord;

import android.view.View;

/**
 * Scrolls the quiz screen down to the emoji choices.
 */
class ScrollToBottomTask implements Runnable {
	private final CreateQuesAndAnswActivity activity;

	ScrollToBottomTask(CreateQuesAndAnswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.fullScroll(View.FOCUS_DOWN);
	}
}
