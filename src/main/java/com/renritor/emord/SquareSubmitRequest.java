/*
 * Passes everything except the activity to SignedRequest; the reply goes to SquareSubmitListener,
 * which shows its errmsg.
 */
package com.renritor.emord;

import java.util.TreeMap;

/**
 * Puts an answer note on the square.
 */
class SquareSubmitRequest extends SignedRequest {

	SquareSubmitRequest(RecordDetailsActivity activity, int method, String url, SquareSubmitListener listener,
			SquareSubmitErrorListener errorListener, TreeMap<String, String> params, String sign) {
		super(method, url, listener, errorListener, params, sign);
	}
}
