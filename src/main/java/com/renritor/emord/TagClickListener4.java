package com.renritor.emord;

import android.view.View;

/**
 * A tap on quiz category tag4 of a page chooses it.
 */
class TagClickListener4 implements View.OnClickListener {
	private final CreateQuesAndAnswActivity activity;

	TagClickListener4(CreateQuesAndAnswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.topCategory(v);
	}
}
