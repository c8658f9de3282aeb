/*
 * A SignedRequest typed to the note detail listener pair. The timestamp header is read from
 * params, so params and sign must be made together.
 */
package com.renritor.emord;

import java.util.TreeMap;

/**
 * Asks for an answer note.
 */
class NoteDetailRequest extends SignedRequest {

	NoteDetailRequest(RecordDetailsActivity activity, int method, String url, NoteDetailListener listener,
			NoteDetailErrorListener errorListener, TreeMap<String, String> params, String sign) {
		super(method, url, listener, errorListener, params, sign);
	}
}
