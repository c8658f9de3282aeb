/*
 * Handles a pull on LetterDetailActivity's comment list by asking loadComments for the page after
 * the last comment, with more set to true.
 */
package com.renritor.emord;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling up loads the comments older than the last one shown. A letter saved only here has none.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	private final LetterDetailActivity activity;

	RefreshListener(LetterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The id is compared with the text "null", not with a null reference.
		if ("null".equals(activity.letter.letterId)) {
			// Completion is posted rather than called, so it runs after this pull callback has
			// returned.
			refreshView.post(refreshView::onRefreshComplete);
			return;
		}
		int size = activity.comments.size();
		// With no comments yet, the cursor is "0".
		String lastId = size == 0 ? "0" : activity.comments.get(size - 1).id;
		activity.loadComments(activity.letter.letterId, lastId, true);
	}
}
