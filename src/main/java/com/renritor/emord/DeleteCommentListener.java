package com.renritor.emord;

import com.android.volley.Response;
import com.renritor.emord.util.MessageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Says how deleting a comment went; after a deletion the comments load again from the first page,
 * without it.
 */
class DeleteCommentListener implements Response.Listener<String> {
	private final RecordDetailsActivity activity;

	DeleteCommentListener(RecordDetailsActivity activity, int position) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		activity.deleting = false;
		try {
			JSONObject jo = new JSONObject(response);
			MessageUtil.show(jo.optString("errmsg"));
			if ("0".equals(jo.getString("errno"))) {
				activity.page = 1;
				RecordDetailsActivity.callLoadComments(activity, true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
