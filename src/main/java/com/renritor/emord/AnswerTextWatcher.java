package com.renritor.emord;

import android.text.Editable;
import android.text.TextWatcher;

import com.renritor.emord.util.MessageUtil;

/**
 * Keeps a quiz answer within two preview rows of seven characters.
 */
class AnswerTextWatcher implements TextWatcher {
	static final int MAX_LENGTH = 14;

	AnswerTextWatcher(CreateQuesAndAnswActivity activity) {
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
			MessageUtil.showToast("答案最多" + MAX_LENGTH + "个字");
		}
	}
}
