/*
 * Each pull calls the activity's loadComments(false); QuesAndAnswDetailActivity decides which page
 * that fetches, and CommentSuccessListener ends the pull.
 */
package com.renritor.emord;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull at the end of a quiz's answers loads the next page.
 */
class DetailRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	private final QuesAndAnswDetailActivity activity;

	DetailRefreshListener(QuesAndAnswDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadComments(false);
	}
}
