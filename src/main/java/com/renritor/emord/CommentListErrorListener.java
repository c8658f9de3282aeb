/*
 * On failure only the pull-to-refresh state is ended, since this screen has no loading view to
 * hide, and then NetworkErrorListener handles the error.
 */
package com.renritor.emord;

import com.android.volley.VolleyError;

/**
 * A failed request of RecordDetailsActivity: the network error is told.
 */
class CommentListErrorListener extends NetworkErrorListener {
	private final RecordDetailsActivity activity;

	CommentListErrorListener(RecordDetailsActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.listView.onRefreshComplete();
		super.onErrorResponse(error);
	}
}
