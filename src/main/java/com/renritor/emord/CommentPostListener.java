/*
 * Checks errno with fastjson. A value other than "0" shows errmsg and leaves the typed text in
 * place. On success the input is emptied and the comments are loaded again with "0" and false.
 */
package com.renritor.emord;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.renritor.emord.util.ToastUtil;

/**
 * After a comment is posted: clears the input and loads the comments again from the newest.
 */
class CommentPostListener implements Response.Listener<String> {

	private final LetterDetailActivity activity;

	CommentPostListener(LetterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		JSONObject json = JSON.parseObject(response);
		if (!"0".equals(json.getString("errno"))) {
			ToastUtil.show(json.getString("errmsg"));
			return;
		}
		ToastUtil.show("评论成功");
		activity.commentInput.setText("");
		activity.loadComments(activity.letter.letterId, "0", false);
	}
}
