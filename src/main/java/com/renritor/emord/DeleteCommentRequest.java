/*
 * Hands the method, URL, both listeners, the key-sorted TreeMap parameters and the signature
 * straight to SignedRequest; the typed parameters pair it with the delete-comment listeners.
 */
package com.renritor.emord;

import java.util.TreeMap;

/**
 * Deletes a comment of an answer note.
 */
class DeleteCommentRequest extends SignedRequest {

	DeleteCommentRequest(RecordDetailsActivity activity, int method, String url, DeleteCommentListener listener,
			DeleteCommentErrorListener errorListener, TreeMap<String, String> params, String sign) {
		super(method, url, listener, errorListener, params, sign);
	}
}
