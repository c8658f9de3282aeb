package com.renritor.emord;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renritor.emord.util.LogUtil;

class TemplateUseErrorListener implements Response.ErrorListener {

	private final ShapeTemplateActivity activity;

	TemplateUseErrorListener(ShapeTemplateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.debug("shape use not counted: " + error);
	}
}
