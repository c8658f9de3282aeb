/*
 * Handles a failed comment post on the letter screen by logging the Volley error and showing a
 * network-failure toast; it does not touch the activity.
 */
package com.renritor.emord;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renritor.emord.util.LogUtil;
import com.renritor.emord.util.ToastUtil;

class CommentPostErrorListener implements Response.ErrorListener {

	CommentPostErrorListener(LetterDetailActivity activity) {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.debug("comment not posted: " + error);
		ToastUtil.show("网络不给力，评论失败");
	}
}
