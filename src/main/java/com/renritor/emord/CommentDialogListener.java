/*
 * Called by CommentDialog. It posts the activity's pending commentText for the current letter with
 * "0" as the second argument, the same value CommentPostListener passes to loadComments.
 */
package com.renritor.emord;

import com.renritor.emord.dialog.CommentDialog;

/**
 * Once the name is given, posts the comment typed under the letter.
 */
class CommentDialogListener implements CommentDialog.OnCommentListener {

	private final LetterDetailActivity activity;

	CommentDialogListener(LetterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComment() {
		activity.postComment(activity.letter.letterId, "0", activity.commentText);
	}
}
