/*
 * Passes ThirdPartLoadActivity's start time and handler on to HideLoadingThread, which does all
 * the work.
 */
package com.renritor.emord;

/**
 * The HideLoadingThread of ThirdPartLoadActivity.
 */
class StopLoadingThread extends HideLoadingThread {

	StopLoadingThread(ThirdPartLoadActivity activity) {
		super(activity.startTime, activity.handler);
	}
}
