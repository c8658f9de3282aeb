/*
 * The base of the note, publish and square requests. Callers build the sorted params and their
 * sign together and pass both in.
 */
package com.renritor.emord;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * A request of the quiz screens, whose params are signed by util.RequestSigner. The params go as
 * the form body of a POST (a GET carries its own in the URL); the sign and the timestamp go as
 * headers, as network.BaseRequest sends them. The reply is handed on as text.
 */
class SignedRequest extends StringRequest {
	private final TreeMap<String, String> params;
	private final String sign;

	SignedRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, TreeMap<String, String> params, String sign) {
		super(method, url, listener, errorListener);
		this.params = params;
		this.sign = sign;
	}

	@Override
	protected Map<String, String> getParams() {
		// Volley sends this map as the form body only for methods that carry a body; the map is
		// returned as given.
		return params;
	}

	@Override
	public Map<String, String> getHeaders() {
		// A new map on every call, holding only these two headers.
		Map<String, String> headers = new HashMap<String, String>();
		// The timestamp header is copied from params, so params needs a timestamp key, or the
		// value is null.
		headers.put("timestamp", params.get("timestamp"));
		headers.put("sign", sign);
		return headers;
	}
}
