/*
 * Reply side of the translation: dismisses the loader and checks errno. It stores the emoji text
 * and love_code on the activity, records the code on the matching saved letter and then draws the
 * letter image.
 */
package com.renritor.emord;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.renritor.emord.db.LetterDao;
import com.renritor.emord.util.ToastUtil;

/**
 * Takes the translated letter: keeps its emoji text and server code, gives the code to the saved
 * letter of the same text, and draws the letter.
 */
class TranslateSuccessListener implements Response.Listener<String> {

	private final WriteNewLetterActivity2 activity;
	private final String text;

	TranslateSuccessListener(WriteNewLetterActivity2 activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onResponse(String response) {
		activity.loader.dismiss();
		JSONObject json = JSON.parseObject(response);
		// Any errno other than "0" shows the server's message and returns before the activity's
		// codes change.
		if (!"0".equals(json.getString("errno"))) {
			ToastUtil.show(json.getString("errmsg"));
			return;
		}
		JSONObject data = json.getJSONObject("data");
		activity.emojiCodeText = data.getString("po");
		activity.letterCode = data.getString("love_code");
		// The request joined lines with '|', but love_letter stores them joined by '\n'. For
		// example "hi|you" becomes "hi\nyou", so the match on content can find the saved row.
		LetterDao.getInstance(activity).updateLetterId(text.replace('|', '\n'), activity.letterCode);
		activity.generateLetterImage();
	}
}
