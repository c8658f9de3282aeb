/*
 * Parses the reply as an org.json JSONObject and passes it to
 * RegisterNameByHanzi.callHandleUpdateResponse.
 */
package com.renritor.emord;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the reply to a name change to RegisterNameByHanzi.
 */
class UpdateUserInfoListener implements Response.Listener<String> {
	private final RegisterNameByHanzi activity;

	UpdateUserInfoListener(RegisterNameByHanzi activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			// A reply that is not JSON is only printed, and the activity gets no call at all.
			RegisterNameByHanzi.callHandleUpdateResponse(activity, new JSONObject(response));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
