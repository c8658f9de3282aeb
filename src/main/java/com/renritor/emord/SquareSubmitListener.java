package com.renritor.emord;

import android.view.View;

import com.android.volley.Response;
import com.renritor.emord.util.MessageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Says how putting an answer note on the square went.
 */
class SquareSubmitListener implements Response.Listener<String> {
	private final RecordDetailsActivity activity;

	SquareSubmitListener(RecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		try {
			JSONObject jo = new JSONObject(response);
			MessageUtil.show(jo.optString("errmsg"));
			if ("0".equals(jo.getString("errno"))) {
				activity.squareStatus = true;
				activity.actionPanel.setVisibility(View.INVISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
