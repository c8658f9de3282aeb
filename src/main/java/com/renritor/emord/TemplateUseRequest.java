/*
 * A plain StringRequest with no signed parameters, because everything it sends is in the URL; both
 * callbacks only log the outcome.
 */
package com.renritor.emord;

import com.android.volley.toolbox.StringRequest;

/**
 * Counts one use of a shape on the server; the query is in the URL.
 */
class TemplateUseRequest extends StringRequest {

	TemplateUseRequest(ShapeTemplateActivity activity, int method, String url, TemplateUseListener listener,
			TemplateUseErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}
}
