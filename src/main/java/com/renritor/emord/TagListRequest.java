/*
 * A SignedRequest bound to TagListResponseListener and TagListErrorListener; the TreeMap keeps the
 * parameters in key order beside their signature.
 */
package com.renritor.emord;

import java.util.TreeMap;

/**
 * Asks for the quiz categories.
 */
class TagListRequest extends SignedRequest {

	TagListRequest(CreateQuesAndAnswActivity activity, int method, String url, TagListResponseListener listener,
			TagListErrorListener errorListener, TreeMap<String, String> params, String sign) {
		super(method, url, listener, errorListener, params, sign);
	}
}
