/*
 * Clears the activity's deleting flag before the base error handling, as DeleteCommentListener
 * does on any reply, so another delete can be started.
 */
package com.renritor.emord;

import com.android.volley.VolleyError;

/**
 * A failed request of RecordDetailsActivity: the network error is told.
 */
class DeleteCommentErrorListener extends NetworkErrorListener {
	private final RecordDetailsActivity activity;

	DeleteCommentErrorListener(RecordDetailsActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.deleting = false;
		super.onErrorResponse(error);
	}
}
