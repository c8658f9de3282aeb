/*
 * A SignedRequest bound to SubmitSuccessListener and SubmitErrorListener; the TreeMap keeps the
 * parameters in key order beside their signature.
 */
package com.renritor.emord;

import java.util.TreeMap;

/**
 * Sends an answer to a quiz.
 */
class SubmitRequest extends SignedRequest {

	SubmitRequest(QuesAndAnswDetailActivity activity, int method, String url, SubmitSuccessListener listener,
			SubmitErrorListener errorListener, TreeMap<String, String> params, String sign) {
		super(method, url, listener, errorListener, params, sign);
	}
}
