/*
 * Paired with StaticCommentCountListener. A failure is only logged, with no toast and no view
 * changes.
 */
package com.renritor.emord;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renritor.emord.util.LogUtil;

class StaticCommentCountErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.debug("comment count not loaded: " + error);
	}
}
