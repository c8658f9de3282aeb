/*
 * Enables the submit button again before the base error handling, as CommentSubmitListener does on
 * a reply, so a failed submission does not leave the button disabled.
 */
package com.renritor.emord;

import com.android.volley.VolleyError;

/**
 * A failed request of RecordDetailsActivity: the network error is told.
 */
class CommentSubmitErrorListener extends NetworkErrorListener {
	private final RecordDetailsActivity activity;

	CommentSubmitErrorListener(RecordDetailsActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.submitButton.setEnabled(true);
		super.onErrorResponse(error);
	}
}
