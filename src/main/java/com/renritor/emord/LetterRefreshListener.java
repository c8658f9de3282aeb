/*
 * Turns a pull into a loadLetters call, which gets a cut-off time and the current list size as the
 * insert position.
 */
package com.renritor.emord;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling up loads the letters older than the last one shown.
 */
class LetterRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	private final OldLetterActivity activity;

	LetterRefreshListener(OldLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		int size = activity.letters.size();
		// With no letters, the cut-off is now and the position is 0. Otherwise it is the last
		// letter's time and the list end, so the new page is appended.
		activity.loadLetters(size == 0 ? System.currentTimeMillis() : activity.letters.get(size - 1).creatTime, size);
	}
}
