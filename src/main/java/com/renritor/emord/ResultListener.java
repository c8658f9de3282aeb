/*
 * The base of the quiz reply listeners; subclasses supply only onSuccess.
 */
package com.renritor.emord;

import com.android.volley.Response;
import com.renritor.emord.util.MessageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Says how a request of the quiz screens went (the reply's errmsg); a reply with errno "0" then
 * goes to onSuccess.
 */
abstract class ResultListener implements Response.Listener<String> {

	abstract void onSuccess();

	@Override
	public void onResponse(String response) {
		try {
			JSONObject jo = new JSONObject(response);
			// errmsg is shown before errno is checked, so it appears on success and failure alike.
			// A missing errmsg gives an empty string.
			MessageUtil.show(jo.optString("errmsg"));
			if ("0".equals(jo.getString("errno"))) {
				onSuccess();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
