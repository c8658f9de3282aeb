/*
 * Each pull gesture calls the static callLoadComments(activity, false); CommentSubmitListener and
 * DeleteCommentListener call it with true after setting page back to 1.
 */
package com.renritor.emord;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull at the end of an answer note's comments loads the next page.
 */
class CommentRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	private final RecordDetailsActivity activity;

	CommentRefreshListener(RecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		RecordDetailsActivity.callLoadComments(activity, false);
	}
}
