package com.renritor.emord;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renritor.emord.util.MessageUtil;

/**
 * A failed request of MyAnswerQuesAndAnswActivity: the network error is told.
 */
class AnswerErrorListener implements Response.ErrorListener {
	private final MyAnswerQuesAndAnswActivity activity;

	AnswerErrorListener(MyAnswerQuesAndAnswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.hideLoading();
		activity.listView.onRefreshComplete();
		MessageUtil.showToast(activity.getString(R.string.prepare_network_err));
	}
}
