/*
 * Used as the focus listener of the answer field. When focus moves away, it asks MessageUtil to
 * hide the soft keyboard for the activity, and it does nothing when focus is gained.
 */
package com.renritor.emord;

import android.view.View;

import com.renritor.emord.util.MessageUtil;

/**
 * Hides the keyboard when the answer field of CreateQuesAndAnswActivity loses the focus.
 */
class AnswerFocusListener implements View.OnFocusChangeListener {
	private final CreateQuesAndAnswActivity activity;

	AnswerFocusListener(CreateQuesAndAnswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			MessageUtil.hideSoftInput(activity);
		}
	}
}
