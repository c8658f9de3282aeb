package com.renritor.emord;

/**
 * A tap on quiz category tag1 of a page chooses it, as TagClickListener0 does for tag0.
 */
class TagClickListener1 extends TagClickListener0 {

	TagClickListener1(CreateQuesAndAnswActivity activity) {
		super(activity);
	}
}
