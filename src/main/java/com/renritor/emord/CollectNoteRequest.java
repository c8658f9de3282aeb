/*
 * Hands the method, URL, both listeners, the key-sorted TreeMap parameters and the signature
 * straight to SignedRequest; the typed parameters pair it with the collect listeners.
 */
package com.renritor.emord;

import java.util.TreeMap;

/**
 * Collects an answer note, or takes it back.
 */
class CollectNoteRequest extends SignedRequest {

	CollectNoteRequest(RecordDetailsActivity activity, int method, String url, CollectNoteListener listener,
			CollectNoteErrorListener errorListener, TreeMap<String, String> params, String sign) {
		super(method, url, listener, errorListener, params, sign);
	}
}
