/*
 * Error side of an answer submission: resets the activity's committing flag, as
 * SubmitSuccessListener does on a reply, then lets NetworkErrorListener report the failure.
 */
package com.renritor.emord;

import com.android.volley.VolleyError;

/**
 * A failed request of QuesAndAnswDetailActivity: the network error is told.
 */
class SubmitErrorListener extends NetworkErrorListener {
	private final QuesAndAnswDetailActivity activity;

	SubmitErrorListener(QuesAndAnswDetailActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.committing = false;
		super.onErrorResponse(error);
	}
}
