/*
 * Runs on every close, whether a range was picked or the dialog was cancelled, so the adapter
 * always rereads the activity's state.
 */
package com.renritor.emord;

import android.content.DialogInterface;

/**
 * When the range dialog closes, the pages are listed again for the range.
 */
class RangeDismissListener implements DialogInterface.OnDismissListener {

	private final TemplateActivity activity;

	RangeDismissListener(TemplateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.templateAdapter.notifyDataSetChanged();
	}
}
