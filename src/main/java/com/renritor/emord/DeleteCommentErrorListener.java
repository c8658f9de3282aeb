package com.renritor.emord;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renritor.emord.util.MessageUtil;

/**
 * A failed request of RecordDetailsActivity: the network error is told.
 */
class DeleteCommentErrorListener implements Response.ErrorListener {
	private final RecordDetailsActivity activity;

	DeleteCommentErrorListener(RecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.deleting = false;
		MessageUtil.showToast(activity.getString(R.string.prepare_network_err));
	}
}
