/*
 * Builds the form body once, in the constructor. Volley calls getParams when it encodes the POST
 * body, and gets love_code, id, content and, only for a non-empty stored name, name.
 */
package com.renritor.emord;

import com.android.volley.toolbox.StringRequest;
import com.renritor.emord.utils.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts a comment on a letter, signed with the name kept as "comment_name" when there is one.
 */
class CommentPostRequest extends StringRequest {

	private final Map<String, String> params = new HashMap<String, String>();

	CommentPostRequest(LetterDetailActivity activity, int method, String url, CommentPostListener listener,
			CommentPostErrorListener errorListener, String loveCode, String id, String content) {
		super(method, url, listener, errorListener);
		params.put("love_code", loveCode);
		params.put("id", id);
		params.put("content", content);
		// The name is read when the request is built, so a name saved afterwards is not sent; with
		// nothing stored, the empty default leaves the name field out.
		String name = PreferenceUtil.getInstance().getPreferenceString("comment_name", "");
		if (!name.isEmpty()) {
			params.put("name", name);
		}
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}
}
