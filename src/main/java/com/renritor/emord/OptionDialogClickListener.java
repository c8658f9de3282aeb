package com.renritor.emord;

import android.view.View;

/**
 * Closes the options dialog of an answer note.
 */
class OptionDialogClickListener implements View.OnClickListener {
	private final RecordDetailsActivity activity;

	OptionDialogClickListener(RecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.optionsDialog.dismiss();
	}
}
