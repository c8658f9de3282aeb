package com.renritor.emord;

/**
 * Keeps a comment to 200 characters.
 */
class CommentTextWatcher extends LengthTextWatcher {

	CommentTextWatcher(LetterDetailActivity activity) {
		super(200, "评论最多200个字");
	}
}
