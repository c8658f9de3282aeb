/*
 * Hands the method, URL, both listeners, the key-sorted TreeMap parameters and the signature
 * straight to SignedRequest; the typed parameters pair it with the comment-list listeners.
 */
package com.renritor.emord;

import java.util.TreeMap;

/**
 * Asks for a page of the comments of an answer note.
 */
class CommentListRequest extends SignedRequest {

	CommentListRequest(RecordDetailsActivity activity, int method, String url, CommentListListener listener,
			CommentListErrorListener errorListener, TreeMap<String, String> params, String sign) {
		super(method, url, listener, errorListener, params, sign);
	}
}
