/*
 * Dismisses the activity's optionsDialog, which must exist when the click comes.
 * OptionDialogClickListener reuses it for taps outside the dialog.
 */
package com.renritor.emord;

import android.view.View;

/**
 * Closes the options dialog of an answer note.
 */
class OptionCancelClickListener implements View.OnClickListener {
	private final RecordDetailsActivity activity;

	OptionCancelClickListener(RecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.optionsDialog.dismiss();
	}
}
