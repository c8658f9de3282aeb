/*
 * Handles the cancel button of the guest dialog. It only dismisses the activity's shared dialog
 * and sends nothing.
 */
package com.renritor.emord;

import android.view.View;

/**
 * Closes the guest dialog without answering.
 */
class GuestDialogCancelListener implements View.OnClickListener {
	private final QuesAndAnswDetailActivity activity;

	GuestDialogCancelListener(QuesAndAnswDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
