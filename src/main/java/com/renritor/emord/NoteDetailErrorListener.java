/*
 * Hides the loading view before the toast, so a failed load does not leave it showing. The context
 * passed up is the same activity.
 */
package com.renritor.emord;

import com.android.volley.VolleyError;

/**
 * A failed request of RecordDetailsActivity: the network error is told.
 */
class NoteDetailErrorListener extends NetworkErrorListener {
	private final RecordDetailsActivity activity;

	NoteDetailErrorListener(RecordDetailsActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.hideLoading();
		super.onErrorResponse(error);
	}
}
