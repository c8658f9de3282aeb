package com.renritor.emord;

import com.android.volley.Response;
import com.renritor.emord.util.MessageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Says whether the answer was right; a taken answer clears the field and reloads the answers
 * from the first page.
 */
class SubmitSuccessListener implements Response.Listener<String> {
	private final QuesAndAnswDetailActivity activity;

	SubmitSuccessListener(QuesAndAnswDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		activity.committing = false;
		try {
			JSONObject jo = new JSONObject(response);
			MessageUtil.showToast(jo.optString("errmsg"));
			if ("0".equals(jo.getString("errno"))) {
				activity.answerInput.setText("");
				activity.page = 1;
				activity.loadComments(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
