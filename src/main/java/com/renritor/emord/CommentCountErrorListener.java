/*
 * The constructor stores nothing; its OldLetterActivity parameter only ties it to the letter list
 * screen.
 */
package com.renritor.emord;

/**
 * Logs a comment count that did not load, as StaticCommentCountErrorListener does.
 */
class CommentCountErrorListener extends StaticCommentCountErrorListener {

	CommentCountErrorListener(OldLetterActivity activity) {
	}
}
