/*
 * The raw reply is logged as it comes; nothing is parsed or stored, so no view changes.
 */
package com.renritor.emord;

import com.android.volley.Response;
import com.renritor.emord.util.LogUtil;

/**
 * Logs the comment count of the letter with this id.
 */
class StaticCommentCountListener implements Response.Listener<String> {

	private final String id;

	StaticCommentCountListener(String id) {
		this.id = id;
	}

	@Override
	public void onResponse(String response) {
		LogUtil.debug("comment count of " + id + ": " + response);
	}
}
