package com.renritor.emord;

import com.android.volley.Response;
import com.renritor.emord.util.MessageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Says how publishing a quiz went; a published one closes the screen.
 */
class PublishResponseListener implements Response.Listener<String> {
	private final CreateQuesAndAnswActivity activity;

	PublishResponseListener(CreateQuesAndAnswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject jo = new JSONObject(response);
			MessageUtil.showToast(jo.optString("errmsg"));
			if ("0".equals(jo.getString("errno"))) {
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
