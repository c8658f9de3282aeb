/*
 * Remembers whether the request was the first load and passes that flag, with the raw reply text,
 * to the activity's onResponse; this listener parses nothing itself.
 */
package com.renritor.emord;

import com.android.volley.Response;

/**
 * Hands a page of quizzes to MyCreateQuesAndAnswActivity.
 */
class CreateSuccessListener implements Response.Listener<String> {
	private final MyCreateQuesAndAnswActivity activity;
	private final boolean isFirstLoad;

	CreateSuccessListener(MyCreateQuesAndAnswActivity activity, boolean isFirstLoad) {
		this.activity = activity;
		this.isFirstLoad = isFirstLoad;
	}

	@Override
	public void onResponse(String response) {
		activity.onResponse(isFirstLoad, response);
	}
}
