/*
 * Adds no cleanup of its own, unlike NoteDetailErrorListener, which hides loading.
 */
package com.renritor.emord;

/**
 * A failed request of CreateQuesAndAnswActivity: the network error is told.
 */
class PublishErrorListener extends NetworkErrorListener {

	PublishErrorListener(CreateQuesAndAnswActivity activity) {
		super(activity);
	}
}
