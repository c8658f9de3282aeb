/*
 * Connects the pull-to-refresh widget to MyCreateQuesAndAnswActivity: each refresh gesture calls
 * the activity's loadList(false), and the activity decides what that load fetches.
 */
package com.renritor.emord;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull at the end of the list loads the next page.
 */
class CreateRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	private final MyCreateQuesAndAnswActivity activity;

	CreateRefreshListener(MyCreateQuesAndAnswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadList(false);
	}
}
