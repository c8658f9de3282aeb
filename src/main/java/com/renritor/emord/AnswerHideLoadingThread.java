/*
 * Reads the activity's load start time and handler at construction, so both must be set before
 * this is built.
 */
package com.renritor.emord;

/**
 * The HideLoadingThread of MyAnswerQuesAndAnswActivity.
 */
class AnswerHideLoadingThread extends HideLoadingThread {

	AnswerHideLoadingThread(MyAnswerQuesAndAnswActivity activity) {
		super(activity.loadStartTime, activity.handler);
	}
}
