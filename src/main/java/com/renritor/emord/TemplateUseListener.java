/*
 * A counted shape use is only logged with the server's reply; the activity passed in is not kept.
 */
package com.renritor.emord;

import com.android.volley.Response;
import com.renritor.emord.util.LogUtil;

class TemplateUseListener implements Response.Listener<String> {

	TemplateUseListener(ShapeTemplateActivity activity) {
	}

	@Override
	public void onResponse(String response) {
		LogUtil.debug("shape use counted: " + response);
	}
}
