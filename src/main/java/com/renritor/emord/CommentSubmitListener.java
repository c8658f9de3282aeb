/*
 * The button is enabled again on any reply, and super.onResponse leaves the outcome to
 * ResultListener. On success, page is set back to 1 before callLoadComments(true), so the list is
 * loaded again from the start.
 */
package com.renritor.emord;

/**
 * Says how a comment went; a posted one clears the field and the comments load again from the
 * first page.
 */
class CommentSubmitListener extends ResultListener {
	private final RecordDetailsActivity activity;

	CommentSubmitListener(RecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		activity.submitButton.setEnabled(true);
		super.onResponse(response);
	}

	@Override
	void onSuccess() {
		activity.commentInput.setText("");
		activity.page = 1;
		RecordDetailsActivity.callLoadComments(activity, true);
	}
}
