package com.renritor.emord;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renritor.emord.util.MessageUtil;

/**
 * A failed request of QuesAndAnswDetailActivity: the network error is told.
 */
class SubmitErrorListener implements Response.ErrorListener {
	private final QuesAndAnswDetailActivity activity;

	SubmitErrorListener(QuesAndAnswDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.committing = false;
		MessageUtil.showToast(activity.getString(R.string.prepare_network_err));
	}
}
