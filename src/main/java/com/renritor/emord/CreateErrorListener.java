package com.renritor.emord;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renritor.emord.util.MessageUtil;

/**
 * A failed request of MyCreateQuesAndAnswActivity: the network error is told.
 */
class CreateErrorListener implements Response.ErrorListener {
	private final MyCreateQuesAndAnswActivity activity;

	CreateErrorListener(MyCreateQuesAndAnswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.hideLoading();
		activity.listView.onRefreshComplete();
		MessageUtil.showToast(activity.getString(R.string.prepare_network_err));
	}
}
