/*
 * Dismisses the dialog in every case, then starts at most one submission at a time, guarded by the
 * activity's committing flag.
 */
package com.renritor.emord;

import android.view.View;

import com.renritor.emord.util.MessageUtil;

/**
 * Sends the answer as the guest shown in the dialog.
 */
class GuestDialogConfirmListener implements View.OnClickListener {
	private final QuesAndAnswDetailActivity activity;

	GuestDialogConfirmListener(QuesAndAnswDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		if (!activity.committing) {
			// The flag is set before submitAnswer, so a second tap meanwhile gets the toast.
			activity.committing = true;
			activity.submitAnswer();
		} else {
			MessageUtil.showToast("上次评论还没有完成，不要点击太快");
		}
	}
}
