package com.renritor.emord;

/**
 * A tap on quiz category tag5 of a page chooses it, as TagClickListener0 does for tag0.
 */
class TagClickListener5 extends TagClickListener0 {

	TagClickListener5(CreateQuesAndAnswActivity activity) {
		super(activity);
	}
}
