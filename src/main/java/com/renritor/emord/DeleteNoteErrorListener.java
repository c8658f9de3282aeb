/*
 * Adds nothing to NetworkErrorListener; the activity is only passed up to it.
 */
package com.renritor.emord;

/**
 * A failed request of RecordDetailsActivity: the network error is told.
 */
class DeleteNoteErrorListener extends NetworkErrorListener {

	DeleteNoteErrorListener(RecordDetailsActivity activity) {
		super(activity);
	}
}
