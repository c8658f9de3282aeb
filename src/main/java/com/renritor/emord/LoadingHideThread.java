/*
 * Reads loadStartTime and handler at construction, so both must be set first.
 */
package com.renritor.emord;

/**
 * The HideLoadingThread of RecordDetailsActivity.
 */
class LoadingHideThread extends HideLoadingThread {

	LoadingHideThread(RecordDetailsActivity activity) {
		super(activity.loadStartTime, activity.handler);
	}
}
