/*
 * A failed shape use count is only logged; nothing is shown to the user and the activity is not
 * touched.
 */
package com.renritor.emord;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renritor.emord.util.LogUtil;

class TemplateUseErrorListener implements Response.ErrorListener {

	TemplateUseErrorListener(ShapeTemplateActivity activity) {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.debug("shape use not counted: " + error);
	}
}
