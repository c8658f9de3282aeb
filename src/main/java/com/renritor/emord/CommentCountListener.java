/*
 * Parses the count reply with fastjson. When errno is "0", it stores data.count on the letter bean
 * and asks the list adapter to redraw; any other errno is only logged, and the letter keeps its
 * old count.
 */
package com.renritor.emord;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.renritor.emord.dbbean.LoveLetterBean;
import com.renritor.emord.util.LogUtil;

/**
 * Shows the comment count of a letter in the list.
 */
class CommentCountListener implements Response.Listener<String> {

	private final OldLetterActivity activity;
	private final LoveLetterBean letter;

	CommentCountListener(OldLetterActivity activity, LoveLetterBean letter) {
		this.activity = activity;
		this.letter = letter;
	}

	@Override
	public void onResponse(String response) {
		JSONObject json = JSON.parseObject(response);
		if (!"0".equals(json.getString("errno"))) {
			LogUtil.debug("no comment count for " + letter.letterId + ": " + json.getString("errmsg"));
			return;
		}
		// fastjson's getIntValue yields 0 when count is missing.
		letter.commentCount = json.getJSONObject("data").getIntValue("count");
		activity.adapter.notifyDataSetChanged();
	}
}
