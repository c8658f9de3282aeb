/*
 * Hands the method, URL, both listeners, the key-sorted TreeMap parameters and the signature
 * straight to SignedRequest; the typed parameters pair it with the quiz-answer listeners.
 */
package com.renritor.emord;

import java.util.TreeMap;

/**
 * Asks for a page of a quiz's answers.
 */
class CommentRequest extends SignedRequest {

	CommentRequest(QuesAndAnswDetailActivity activity, int method, String url, CommentSuccessListener listener,
			CommentErrorListener errorListener, TreeMap<String, String> params, String sign) {
		super(method, url, listener, errorListener, params, sign);
	}
}
