/*
 * Joins LetterCommentListListener and its error listener on a plain StringRequest, so they receive
 * the reply as unparsed text.
 */
package com.renritor.emord;

import com.android.volley.toolbox.StringRequest;

/**
 * Gets a page of a letter's comments; the query is in the URL.
 */
class LetterCommentListRequest extends StringRequest {

	LetterCommentListRequest(LetterDetailActivity activity, int method, String url,
			LetterCommentListListener listener, LetterCommentListErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}
}
