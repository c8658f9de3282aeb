/*
 * Adds nothing of its own; all of its behaviour comes from GuestDialogCancelListener.
 */
package com.renritor.emord;

/**
 * A tap outside the guest dialog's buttons closes it, as GuestDialogCancelListener does.
 */
class GuestDialogDismissListener extends GuestDialogCancelListener {

	GuestDialogDismissListener(QuesAndAnswDetailActivity activity) {
		super(activity);
	}
}
