package com.renritor.emord;

import android.view.View;

/**
 * Closes the guest dialog without answering.
 */
class GuestDialogDismissListener implements View.OnClickListener {
	private final QuesAndAnswDetailActivity activity;

	GuestDialogDismissListener(QuesAndAnswDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
