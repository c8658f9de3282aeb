/*
 * A reusable length cap; NameTextWatcher applies it with 20 and no message.
 */
package com.renritor.emord;

import android.text.Editable;
import android.text.TextWatcher;

import com.renritor.emord.util.ToastUtil;

/**
 * Cuts the text to maxLength characters and then shows message (none when it is null).
 */
class LengthTextWatcher implements TextWatcher {
	private final int maxLength;
	private final String message;

	LengthTextWatcher(int maxLength, String message) {
		this.maxLength = maxLength;
		this.message = message;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > maxLength) {
			// Deleting here fires the watcher again, and the second pass sees exactly maxLength
			// and stops. With maxLength 20 and 23 characters pasted, characters 20 to 22 are
			// removed.
			s.delete(maxLength, s.length());
			if (message != null) {
				ToastUtil.show(message);
			}
		}
	}
}
