/*
 * When a list request fails, this hides the loading view and ends the pull-to-refresh state, then
 * lets NetworkErrorListener handle the error.
 */
package com.renritor.emord;

import com.android.volley.VolleyError;

/**
 * A failed request of MyAnswerQuesAndAnswActivity: the network error is told.
 */
class AnswerErrorListener extends NetworkErrorListener {
	private final MyAnswerQuesAndAnswActivity activity;

	AnswerErrorListener(MyAnswerQuesAndAnswActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.hideLoading();
		// Without onRefreshComplete the pull header would stay in its refreshing state.
		activity.listView.onRefreshComplete();
		super.onErrorResponse(error);
	}
}
