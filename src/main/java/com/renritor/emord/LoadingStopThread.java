/*
 * Takes the activity's start time and handler when built, so set them before.
 */
package com.renritor.emord;

/**
 * The HideLoadingThread of CreateQuesAndAnswActivity.
 */
class LoadingStopThread extends HideLoadingThread {

	LoadingStopThread(CreateQuesAndAnswActivity activity) {
		super(activity.loadStartTime, activity.handler);
	}
}
