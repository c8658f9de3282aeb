/*
 * Adds no cleanup of its own, unlike NoteDetailErrorListener.
 */
package com.renritor.emord;

/**
 * A failed request of RecordDetailsActivity: the network error is told.
 */
class SquareSubmitErrorListener extends NetworkErrorListener {

	SquareSubmitErrorListener(RecordDetailsActivity activity) {
		super(activity);
	}
}
