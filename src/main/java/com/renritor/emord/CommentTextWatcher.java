package com.renritor.emord;

import android.text.Editable;
import android.text.TextWatcher;

import com.renritor.emord.util.ToastUtil;

/**
 * Keeps a comment to 200 characters.
 */
class CommentTextWatcher implements TextWatcher {

	private static final int MAX_LENGTH = 200;

	private final LetterDetailActivity activity;

	CommentTextWatcher(LetterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > MAX_LENGTH) {
			s.delete(MAX_LENGTH, s.length());
			ToastUtil.show("评论最多" + MAX_LENGTH + "个字");
		}
	}
}
