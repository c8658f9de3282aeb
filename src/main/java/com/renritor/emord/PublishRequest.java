/*
 * A SignedRequest whose reply goes to PublishResponseListener, so a success closes the screen. The
 * caller supplies params and sign.
 */
package com.renritor.emord;

import java.util.TreeMap;

/**
 * Publishes a quiz.
 */
class PublishRequest extends SignedRequest {

	PublishRequest(CreateQuesAndAnswActivity activity, int method, String url, PublishResponseListener listener,
			PublishErrorListener errorListener, TreeMap<String, String> params, String sign) {
		super(method, url, listener, errorListener, params, sign);
	}
}
