/*
 * Parses the collect reply. An errno of "0" means success; any other value shows errmsg and stops.
 * On success the returned status goes into the activity's collectStatus, the count into its text
 * view and the matching drawable onto the button, and then a toast confirms the change.
 */
package com.renritor.emord;

import com.android.volley.Response;
import com.renritor.emord.util.MessageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the new collect state and count of an answer note.
 */
class CollectNoteListener implements Response.Listener<String> {
	private final RecordDetailsActivity activity;

	CollectNoteListener(RecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		// Set before parsing, so a reply with a nonzero errno or broken JSON still allows the next
		// request.
		activity.canCollect = true;
		try {
			JSONObject jo = new JSONObject(response);
			if (!"0".equals(jo.getString("errno"))) {
				MessageUtil.show(jo.optString("errmsg"));
				return;
			}
			JSONObject data = jo.getJSONObject("data");
			activity.collectStatus = data.getBoolean("collect_status");
			activity.collectCount.setText(data.getString("collection_num"));
			activity.collectButton.setBackgroundResource(activity.collectStatus
					? R.drawable.collectioned : R.drawable.collection);
			MessageUtil.show(activity.collectStatus ? "已收藏" : "已取消收藏");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
