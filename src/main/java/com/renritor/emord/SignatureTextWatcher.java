/*
 * Passes senderInput to the TextView constructor of its parent, so the same limit applies to it.
 */
package com.renritor.emord;

/**
 * Keeps the 落款 as SalutationTextWatcher keeps the 称谓.
 */
class SignatureTextWatcher extends SalutationTextWatcher {

	SignatureTextWatcher(WriteNewLetterActivity1 activity) {
		super(activity.senderInput);
	}
}
