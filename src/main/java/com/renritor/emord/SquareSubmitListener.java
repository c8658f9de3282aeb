/*
 * After errmsg is shown, a success sets squareStatus and hides the action panel with INVISIBLE, so
 * the panel keeps its space in the layout.
 */
package com.renritor.emord;

import android.view.View;

/**
 * Says how putting an answer note on the square went.
 */
class SquareSubmitListener extends ResultListener {
	private final RecordDetailsActivity activity;

	SquareSubmitListener(RecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	void onSuccess() {
		activity.squareStatus = true;
		activity.actionPanel.setVisibility(View.INVISIBLE);
	}
}
