package com.renritor.emord;

import com.android.volley.Response;
import com.renritor.emord.util.MessageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Says how deleting an answer note went; a deleted note closes its screen.
 */
class DeleteNoteListener implements Response.Listener<String> {
	private final RecordDetailsActivity activity;

	DeleteNoteListener(RecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject jo = new JSONObject(response);
			MessageUtil.show(jo.optString("errmsg"));
			if ("0".equals(jo.getString("errno"))) {
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
