package com.renritor.emord;

/**
 * A tap on quiz category tag2 of a page chooses it, as TagClickListener0 does for tag0.
 */
class TagClickListener2 extends TagClickListener0 {

	TagClickListener2(CreateQuesAndAnswActivity activity) {
		super(activity);
	}
}
