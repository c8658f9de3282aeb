/*
 * Hands the method, URL, both listeners, the key-sorted TreeMap parameters and the signature
 * straight to SignedRequest; the typed parameters pair it with the emoji-list listeners.
 */
package com.renritor.emord;

import java.util.TreeMap;

/**
 * Asks for the emoji candidates of each character of an answer.
 */
class EmotionListRequest extends SignedRequest {

	EmotionListRequest(CreateQuesAndAnswActivity activity, int method, String url, EmotionListResponseListener listener,
			EmotionListErrorListener errorListener, TreeMap<String, String> params, String sign) {
		super(method, url, listener, errorListener, params, sign);
	}
}
