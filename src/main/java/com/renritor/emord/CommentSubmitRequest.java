/*
 * Hands the method, URL, both listeners, the key-sorted TreeMap parameters and the signature
 * straight to SignedRequest; the typed parameters pair it with the comment-submit listeners.
 */
package com.renritor.emord;

import java.util.TreeMap;

/**
 * Comments on an answer note.
 */
class CommentSubmitRequest extends SignedRequest {

	CommentSubmitRequest(RecordDetailsActivity activity, int method, String url, CommentSubmitListener listener,
			CommentSubmitErrorListener errorListener, TreeMap<String, String> params, String sign) {
		super(method, url, listener, errorListener, params, sign);
	}
}
