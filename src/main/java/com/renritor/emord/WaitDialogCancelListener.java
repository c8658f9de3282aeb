/*
 * Runs when the names dialog is cancelled rather than confirmed, and only shows a short toast; the
 * letter itself is not changed here.
 */
package com.renritor.emord;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Closing the names dialog without names leaves the letter without salutation and signature.
 */
class WaitDialogCancelListener implements DialogInterface.OnCancelListener {

	private final WriteNewLetterActivity1 activity;

	WaitDialogCancelListener(WriteNewLetterActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Toast.makeText(activity, "没有填写名字，情书将不带称谓和落款", Toast.LENGTH_SHORT).show();
	}
}
