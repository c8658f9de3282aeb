/*
 * Handles one space per callback and relies on the repeat call that each replace triggers. The
 * activity is taken but not kept.
 */
package com.renritor.emord;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Keeps the letter body in columns: an ASCII space becomes a full-width space, as wide as a
 * Chinese character.
 */
class LetterTextWatcher implements TextWatcher {

	LetterTextWatcher(WriteNewLetterActivity1 activity) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each replace calls this again, until no space is left.
		int i = TextUtils.indexOf(s, ' ');
		if (i >= 0) {
			// indexOf(' ') never matches the inserted full-width space, so the repeats end.
			s.replace(i, i + 1, "　");
		}
	}
}
