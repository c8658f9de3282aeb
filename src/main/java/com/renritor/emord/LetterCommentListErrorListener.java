/*
 * The error side of the comment request. It ends the pull-to-refresh, logs the error and shows a
 * toast, and the comments already shown are left unchanged.
 */
package com.renritor.emord;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renritor.emord.util.LogUtil;
import com.renritor.emord.util.ToastUtil;

class LetterCommentListErrorListener implements Response.ErrorListener {

	private final LetterDetailActivity activity;

	LetterCommentListErrorListener(LetterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Refreshing is ended even on failure, so the list leaves its loading state.
		activity.listView.onRefreshComplete();
		LogUtil.debug("comments not loaded: " + error);
		ToastUtil.show("网络不给力，评论加载失败");
	}
}
