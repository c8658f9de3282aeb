package com.renritor.emord;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the 称谓 to Chinese text of at most MAX_LINES lines of 18 characters.
 */
class SalutationTextWatcher implements TextWatcher {

	private final WriteNewLetterActivity1 activity;

	SalutationTextWatcher(WriteNewLetterActivity1 activity) {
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
		WriteNewLetterActivity1.filterInput(s, activity.recipientInput, WriteNewLetterActivity1.MAX_LINES * 18);
	}
}
