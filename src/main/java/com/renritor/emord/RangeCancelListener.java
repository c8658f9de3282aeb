/*
 * Only logs and leaves the range field untouched, so the previous choice still applies. Closing
 * the dialog still runs RangeDismissListener.
 */
package com.renritor.emord;

import android.content.DialogInterface;

import com.renritor.emord.util.LogUtil;

/**
 * Closing the range dialog without a choice keeps the range.
 */
class RangeCancelListener implements DialogInterface.OnCancelListener {

	private final TemplateActivity activity;

	RangeCancelListener(TemplateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		LogUtil.debug("template range kept: " + activity.range);
	}
}
