/*
 * Only the success path is overridden: ResultListener handles the reply, and success finishes the
 * detail activity.
 */
package com.renritor.emord;

/**
 * Says how deleting an answer note went; a deleted note closes its screen.
 */
class DeleteNoteListener extends ResultListener {
	private final RecordDetailsActivity activity;

	DeleteNoteListener(RecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	void onSuccess() {
		activity.finish();
	}
}
