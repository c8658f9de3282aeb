/*
 * Error side of the category list request: stops the activity's loading indicator first, as
 * TagListResponseListener does, then lets NetworkErrorListener report the failure.
 */
package com.renritor.emord;

import com.android.volley.VolleyError;

/**
 * A failed request of CreateQuesAndAnswActivity: the network error is told.
 */
class TagListErrorListener extends NetworkErrorListener {
	private final CreateQuesAndAnswActivity activity;

	TagListErrorListener(CreateQuesAndAnswActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.stopLoading();
		super.onErrorResponse(error);
	}
}
