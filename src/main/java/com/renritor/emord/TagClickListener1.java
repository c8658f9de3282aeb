package com.renritor.emord;

import android.view.View;

/**
 * A tap on quiz category tag1 of a page chooses it.
 */
class TagClickListener1 implements View.OnClickListener {
	private final CreateQuesAndAnswActivity activity;

	TagClickListener1(CreateQuesAndAnswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.topCategory(v);
	}
}
