package com.renritor.emord;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renritor.emord.util.MessageUtil;

/**
 * A failed request of RegisterNameByHanzi: the network error is told.
 */
class UpdateUserInfoErrorListener implements Response.ErrorListener {
	private final RegisterNameByHanzi activity;

	UpdateUserInfoErrorListener(RegisterNameByHanzi activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		MessageUtil.showToast(activity.getString(R.string.prepare_network_err));
	}
}
