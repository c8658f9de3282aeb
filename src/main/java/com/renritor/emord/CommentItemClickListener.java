/*
 * Click positions count the two leading rows, so the comment index is the position minus 2; for
 * example, position 3 is comments[1].
 */
package com.renritor.emord;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a comment of an answer note offers to delete it. The list holds two header rows (the
 * pull header and the note) before the comments.
 */
class CommentItemClickListener implements AdapterView.OnItemClickListener {
	private final RecordDetailsActivity activity;

	CommentItemClickListener(RecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The second check rejects positions past the last comment. The raw position, not position
		// minus 2, is passed on together with 1.
		if (position >= 2 && position - 2 < activity.comments.size()) {
			RecordDetailsActivity.callShowOptionsDialog(activity, position, 1);
		}
	}
}
