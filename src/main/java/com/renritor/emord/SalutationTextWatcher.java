/*
 * Two constructors let one class guard either field: the activity constructor targets
 * recipientInput and the other takes any view. The filtering is done by
 * WriteNewLetterActivity1.filterInput, which gets the text, the view and a character limit.
 */
package com.renritor.emord;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Keeps the 称谓 (or, through SignatureTextWatcher, the 落款) to Chinese text of at most MAX_LINES
 * lines of 18 characters.
 */
class SalutationTextWatcher implements TextWatcher {

	private final TextView input;

	SalutationTextWatcher(WriteNewLetterActivity1 activity) {
		this(activity.recipientInput);
	}

	SalutationTextWatcher(TextView input) {
		this.input = input;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The limit is MAX_LINES times 18, so 2 lines would allow 36 characters.
		WriteNewLetterActivity1.filterInput(s, input, WriteNewLetterActivity1.MAX_LINES * 18);
	}
}
