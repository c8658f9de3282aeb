/*
 * The form body is built once in the constructor and returned by getParams: content carries the
 * letter text, and love_code carries the activity's existing letter code.
 */
package com.renritor.emord;

import android.text.TextUtils;

import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts a letter (lines joined by '|') to be translated into emoji. A letter that already has a
 * server code sends it, so the server keeps the same letter.
 */
class TranslateRequest extends StringRequest {

	private final Map<String, String> params = new HashMap<String, String>();

	TranslateRequest(WriteNewLetterActivity2 activity, int method, String url,
			TranslateSuccessListener listener, TranslateErrorListener errorListener, String text) {
		super(method, url, listener, errorListener);
		params.put("content", text);
		// An empty code and the text "null", which a letter saved only on the device carries, both
		// count as no code, so love_code is left out.
		if (!TextUtils.isEmpty(activity.letterCode) && !"null".equals(activity.letterCode)) {
			params.put("love_code", activity.letterCode);
		}
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
