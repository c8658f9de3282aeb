/*
 * Built for each dialog, with the action type and the list position fixed at that moment.
 */
package com.renritor.emord;

import android.view.View;

/**
 * Confirms the options dialog: type 1 deletes the comment at the list position, type 2 the note.
 */
class OptionConfirmClickListener implements View.OnClickListener {
	private final RecordDetailsActivity activity;
	private final int type;
	private final int position;

	OptionConfirmClickListener(RecordDetailsActivity activity, int type, int position) {
		this.activity = activity;
		this.type = type;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The dialog closes before the delete starts, whatever the delete's result.
		activity.optionsDialog.dismiss();
		// Any type other than 1, not only 2, deletes the note; position is used only for type 1.
		if (type == 1) {
			RecordDetailsActivity.callDeleteComment(activity, position);
		} else {
			activity.deleteNote();
		}
	}
}
