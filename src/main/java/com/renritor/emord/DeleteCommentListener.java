/*
 * Any reply clears deleting, and super.onResponse leaves the outcome to ResultListener. On
 * success, page is set back to 1 and callLoadComments(true) runs, the same reload
 * CommentSubmitListener uses.
 */
package com.renritor.emord;

/**
 * Says how deleting a comment went; after a deletion the comments load again from the first page,
 * without it.
 */
class DeleteCommentListener extends ResultListener {
	private final RecordDetailsActivity activity;

	DeleteCommentListener(RecordDetailsActivity activity, int position) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		activity.deleting = false;
		super.onResponse(response);
	}

	@Override
	void onSuccess() {
		activity.page = 1;
		RecordDetailsActivity.callLoadComments(activity, true);
	}
}
