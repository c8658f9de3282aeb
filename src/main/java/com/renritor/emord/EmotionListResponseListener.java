/*
 * Passes the raw reply to the activity's handleEmotionList, which does all the parsing; the
 * listener keeps no state beyond the activity.
 */
package com.renritor.emord;

import com.android.volley.Response;

/**
 * Hands the emoji candidates of an answer to CreateQuesAndAnswActivity.
 */
class EmotionListResponseListener implements Response.Listener<String> {
	private final CreateQuesAndAnswActivity activity;

	EmotionListResponseListener(CreateQuesAndAnswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		activity.handleEmotionList(response);
	}
}
