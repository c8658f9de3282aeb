/*
 * Unlike AnswerSuccessListener, this hides the loading view and ends the pull itself, and only
 * after onCommentsResponse has dealt with the reply.
 */
package com.renritor.emord;

import com.android.volley.Response;

/**
 * Hands a page of a quiz's answers to QuesAndAnswDetailActivity, then ends the loading and the
 * pull, whatever the reply was.
 */
class CommentSuccessListener implements Response.Listener<String> {
	private final QuesAndAnswDetailActivity activity;
	private final boolean isFirstLoad;

	CommentSuccessListener(QuesAndAnswDetailActivity activity, boolean isFirstLoad) {
		this.activity = activity;
		this.isFirstLoad = isFirstLoad;
	}

	@Override
	public void onResponse(String response) {
		// If this call throws, the two steps below are skipped.
		activity.onCommentsResponse(response, isFirstLoad);
		activity.hideLoading();
		activity.listView.onRefreshComplete();
	}
}
