/*
 * Adds nothing to NetworkErrorListener; the activity is only passed up to it.
 */
package com.renritor.emord;

/**
 * A failed request of CreateQuesAndAnswActivity: the network error is told.
 */
class EmotionListErrorListener extends NetworkErrorListener {

	EmotionListErrorListener(CreateQuesAndAnswActivity activity) {
		super(activity);
	}
}
