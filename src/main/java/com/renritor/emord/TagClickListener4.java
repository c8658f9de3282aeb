package com.renritor.emord;

/**
 * A tap on quiz category tag4 of a page chooses it, as TagClickListener0 does for tag0.
 */
class TagClickListener4 extends TagClickListener0 {

	TagClickListener4(CreateQuesAndAnswActivity activity) {
		super(activity);
	}
}
