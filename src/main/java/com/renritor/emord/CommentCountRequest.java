/*
 * Unlike the signed requests, this is a plain StringRequest with no body parameters, so the letter
 * it asks about must already be in the URL.
 */
package com.renritor.emord;

import com.android.volley.toolbox.StringRequest;

/**
 * Gets the comment count of one letter; the query is in the URL.
 */
class CommentCountRequest extends StringRequest {

	CommentCountRequest(OldLetterActivity activity, int method, String url, CommentCountListener listener,
			CommentCountErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}
}
