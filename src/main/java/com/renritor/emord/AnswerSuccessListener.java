/*
 * Remembers whether the request was the first load and passes that flag, with the raw reply text,
 * to the activity's onResponse; this listener parses nothing itself.
 */
package com.renritor.emord;

import com.android.volley.Response;

/**
 * Hands a page of quizzes to MyAnswerQuesAndAnswActivity.
 */
class AnswerSuccessListener implements Response.Listener<String> {
	private final MyAnswerQuesAndAnswActivity activity;
	private final boolean isFirstLoad;

	AnswerSuccessListener(MyAnswerQuesAndAnswActivity activity, boolean isFirstLoad) {
		this.activity = activity;
		this.isFirstLoad = isFirstLoad;
	}

	@Override
	public void onResponse(String response) {
		activity.onResponse(isFirstLoad, response);
	}
}
