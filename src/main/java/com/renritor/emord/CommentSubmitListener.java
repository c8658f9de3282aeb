package com.renritor.emord;

import com.android.volley.Response;
import com.renritor.emord.util.MessageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Says how a comment went; a posted one clears the field and the comments load again from the
 * first page.
 */
class CommentSubmitListener implements Response.Listener<String> {
	private final RecordDetailsActivity activity;

	CommentSubmitListener(RecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		activity.submitButton.setEnabled(true);
		try {
			JSONObject jo = new JSONObject(response);
			MessageUtil.show(jo.optString("errmsg"));
			if ("0".equals(jo.getString("errno"))) {
				activity.commentInput.setText("");
				activity.page = 1;
				RecordDetailsActivity.callLoadComments(activity, true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
