package com.renritor.emord;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps a name within the 20 characters that RegisterNameByHanzi takes.
 */
class NameTextWatcher implements TextWatcher {
	static final int MAX_LENGTH = 20;

	NameTextWatcher(RegisterNameByHanzi activity) {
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
		}
	}
}
