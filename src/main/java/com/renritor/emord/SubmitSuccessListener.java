/*
 * Reply side of an answer submission: onResponse clears the committing flag before ResultListener
 * reads the reply, and onSuccess empties the answer input, sets page back to 1 and then reloads
 * the answers.
 */
package com.renritor.emord;

/**
 * Says whether the answer was right; a taken answer clears the field and reloads the answers
 * from the first page.
 */
class SubmitSuccessListener extends ResultListener {
	private final QuesAndAnswDetailActivity activity;

	SubmitSuccessListener(QuesAndAnswDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		activity.committing = false;
		super.onResponse(response);
	}

	@Override
	void onSuccess() {
		activity.answerInput.setText("");
		activity.page = 1;
		activity.loadComments(true);
	}
}
