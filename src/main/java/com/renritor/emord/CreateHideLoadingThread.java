/*
 * Reads the activity's load start time and handler at construction, so both must be set before
 * this is built.
 */
package com.renritor.emord;

/**
 * The HideLoadingThread of MyCreateQuesAndAnswActivity.
 */
class CreateHideLoadingThread extends HideLoadingThread {

	CreateHideLoadingThread(MyCreateQuesAndAnswActivity activity) {
		super(activity.loadStartTime, activity.handler);
	}
}
