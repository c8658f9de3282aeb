/*
 * Passes the limit 14 and its message to LengthTextWatcher.
 */
package com.renritor.emord;

/**
 * Keeps a quiz answer within two preview rows of seven characters.
 */
class AnswerTextWatcher extends LengthTextWatcher {

	AnswerTextWatcher(CreateQuesAndAnswActivity activity) {
		super(14, "答案最多14个字");
	}
}
