/*
 * A SignedRequest for the name change, answered through UpdateUserInfoListener or
 * UpdateUserInfoErrorListener; the TreeMap keeps the parameters in key order.
 */
package com.renritor.emord;

import java.util.TreeMap;

/**
 * Changes the user's name.
 */
class UpdateUserInfoRequest extends SignedRequest {

	UpdateUserInfoRequest(RegisterNameByHanzi activity, int method, String url, UpdateUserInfoListener listener,
			UpdateUserInfoErrorListener errorListener, TreeMap<String, String> params, String sign) {
		super(method, url, listener, errorListener, params, sign);
	}
}
