/*
 * Has no behaviour of its own; the constructor only passes the activity up.
 */
package com.renritor.emord;

/**
 * A tap outside the options closes the dialog, as OptionCancelClickListener does.
 */
class OptionDialogClickListener extends OptionCancelClickListener {

	OptionDialogClickListener(RecordDetailsActivity activity) {
		super(activity);
	}
}
