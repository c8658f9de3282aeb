/*
 * Hands the method, URL, both listeners, the key-sorted TreeMap parameters and the signature
 * straight to SignedRequest; the typed parameters pair it with the answered-quiz listeners.
 */
package com.renritor.emord;

import java.util.TreeMap;

/**
 * Asks for a page of the quizzes the user answered.
 */
class AnswerRequest extends SignedRequest {

	AnswerRequest(MyAnswerQuesAndAnswActivity activity, int method, String url, AnswerSuccessListener listener,
			AnswerErrorListener errorListener, TreeMap<String, String> params, String sign) {
		super(method, url, listener, errorListener, params, sign);
	}
}
