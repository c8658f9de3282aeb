/*
 * ResultListener shows errmsg first. Only errno "0" reaches onSuccess, which finishes the
 * activity; otherwise the screen stays.
 */
package com.renritor.emord;

/**
 * Says how publishing a quiz went; a published one closes the screen.
 */
class PublishResponseListener extends ResultListener {
	private final CreateQuesAndAnswActivity activity;

	PublishResponseListener(CreateQuesAndAnswActivity activity) {
		this.activity = activity;
	}

	@Override
	void onSuccess() {
		activity.finish();
	}
}
