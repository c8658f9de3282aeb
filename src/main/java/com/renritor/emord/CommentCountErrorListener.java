package com.renritor.emord;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renritor.emord.util.LogUtil;

class CommentCountErrorListener implements Response.ErrorListener {

	private final OldLetterActivity activity;

	CommentCountErrorListener(OldLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.debug("comment count not loaded: " + error);
	}
}
