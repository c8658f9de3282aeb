/*
 * Carries the clear flag from the request to its reply and passes it, with the raw text, to
 * parseComments, which does the parsing and updates the list.
 */
package com.renritor.emord;

import com.android.volley.Response;

/**
 * Hands a page of an answer note's comments to RecordDetailsActivity.
 */
class CommentListListener implements Response.Listener<String> {
	private final RecordDetailsActivity activity;
	private final boolean clear;

	CommentListListener(RecordDetailsActivity activity, boolean clear) {
		this.activity = activity;
		this.clear = clear;
	}

	@Override
	public void onResponse(String response) {
		activity.parseComments(response, clear);
	}
}
