/*
 * Only passes the activity on; all of the click handling comes from AnswerItemClickListener.
 */
package com.renritor.emord;

/**
 * A tap on a quiz of MyCreateQuesAndAnswActivity opens it, as AnswerItemClickListener does.
 */
class CreateItemClickListener extends AnswerItemClickListener {

	CreateItemClickListener(MyCreateQuesAndAnswActivity activity) {
		super(activity);
	}
}
