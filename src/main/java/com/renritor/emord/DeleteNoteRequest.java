/*
 * Hands the method, URL, both listeners, the key-sorted TreeMap parameters and the signature
 * straight to SignedRequest, typed for the delete-note listeners.
 */
package com.renritor.emord;

import java.util.TreeMap;

/**
 * Deletes an answer note.
 */
class DeleteNoteRequest extends SignedRequest {

	DeleteNoteRequest(RecordDetailsActivity activity, int method, String url, DeleteNoteListener listener,
			DeleteNoteErrorListener errorListener, TreeMap<String, String> params, String sign) {
		super(method, url, listener, errorListener, params, sign);
	}
}
