/*
 * A progress dialog with a fixed message that cannot be cancelled by the user, so it stays up
 * until the code that showed it dismisses it.
 */
package com.renritor.emord.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The wait dialog shown while a letter is translated.
 */
public class ProgressHelper extends ProgressDialog {

	public ProgressHelper(Context context) {
		super(context);
		setMessage("情书正在翻译中…");
		setCancelable(false);
	}
}
