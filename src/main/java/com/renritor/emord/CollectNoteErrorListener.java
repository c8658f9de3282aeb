/*
 * Sets canCollect back to true, as the success listener also does, so another collect request may
 * be sent after a failure, then lets the base class report the error.
 */
package com.renritor.emord;

import com.android.volley.VolleyError;

/**
 * A failed request of RecordDetailsActivity: the network error is told.
 */
class CollectNoteErrorListener extends NetworkErrorListener {
	private final RecordDetailsActivity activity;

	CollectNoteErrorListener(RecordDetailsActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.canCollect = true;
		super.onErrorResponse(error);
	}
}
