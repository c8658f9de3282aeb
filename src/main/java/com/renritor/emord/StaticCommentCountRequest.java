/*
 * Takes no activity, so it holds no screen. The reply text goes only to the logging listener pair.
 */
package com.renritor.emord;

import com.android.volley.toolbox.StringRequest;

/**
 * Gets the comment count of one letter, for no screen; the query is in the URL.
 */
class StaticCommentCountRequest extends StringRequest {

	StaticCommentCountRequest(int method, String url, StaticCommentCountListener listener,
			StaticCommentCountErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}
}
