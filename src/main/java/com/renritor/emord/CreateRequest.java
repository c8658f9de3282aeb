/*
 * Hands the method, URL, both listeners, the key-sorted TreeMap parameters and the signature
 * straight to SignedRequest; the typed parameters pair it with the created-quiz listeners.
 */
package com.renritor.emord;

import java.util.TreeMap;

/**
 * Asks for a page of the quizzes the user made.
 */
class CreateRequest extends SignedRequest {

	CreateRequest(MyCreateQuesAndAnswActivity activity, int method, String url, CreateSuccessListener listener,
			CreateErrorListener errorListener, TreeMap<String, String> params, String sign) {
		super(method, url, listener, errorListener, params, sign);
	}
}
