/*
 * Only hands the activity's items list to AnswerAdapter's list constructor.
 */
package com.renritor.emord;

/**
 * The quizzes of MyCreateQuesAndAnswActivity, shown as AnswerAdapter shows them.
 */
class CreateAdapter extends AnswerAdapter {

	CreateAdapter(MyCreateQuesAndAnswActivity activity) {
		super(activity, activity.items);
	}
}
