/*
 * Takes its limit from LetterDetailActivity.MAX_COMMENT_LENGTH, while the message states 200 as a
 * separate literal.
 */
package com.renritor.emord;

/**
 * Keeps a comment to 200 characters.
 */
class CommentTextWatcher extends LengthTextWatcher {

	CommentTextWatcher(LetterDetailActivity activity) {
		super(LetterDetailActivity.MAX_COMMENT_LENGTH, "评论最多200个字");
	}
}
