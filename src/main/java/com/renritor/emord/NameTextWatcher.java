/*
 * A null message makes the cut silent, with no toast.
 */
package com.renritor.emord;

/**
 * Keeps a name within the 20 characters that RegisterNameByHanzi takes.
 */
class NameTextWatcher extends LengthTextWatcher {

	NameTextWatcher(RegisterNameByHanzi activity) {
		super(20, null);
	}
}
