/*
 * Logs the URL and the raw reply, then passes the text unparsed to parseDetail, where the activity
 * does the parsing.
 */
package com.renritor.emord;

import com.android.volley.Response;
import com.renritor.emord.util.DebugLogger;

/**
 * Hands an answer note to RecordDetailsActivity.
 */
class NoteDetailListener implements Response.Listener<String> {
	private final RecordDetailsActivity activity;
	private final String url;

	NoteDetailListener(RecordDetailsActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onResponse(String response) {
		DebugLogger.debug(url + " -> " + response);
		activity.parseDetail(response);
	}
}
