package com.renritor.emord;

/**
 * A tap on quiz category tag3 of a page chooses it, as TagClickListener0 does for tag0.
 */
class TagClickListener3 extends TagClickListener0 {

	TagClickListener3(CreateQuesAndAnswActivity activity) {
		super(activity);
	}
}
