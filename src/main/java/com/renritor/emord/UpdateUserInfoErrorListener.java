/*
 * Only hands RegisterNameByHanzi to NetworkErrorListener, which reports the failure.
 */
package com.renritor.emord;

/**
 * A failed request of RegisterNameByHanzi: the network error is told.
 */
class UpdateUserInfoErrorListener extends NetworkErrorListener {

	UpdateUserInfoErrorListener(RegisterNameByHanzi activity) {
		super(activity);
	}
}
