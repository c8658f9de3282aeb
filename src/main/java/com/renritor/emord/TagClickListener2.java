package com.renritor.emord;

import android.view.View;

/**
 * A tap on quiz category tag2 of a page chooses it.
 */
class TagClickListener2 implements View.OnClickListener {
	private final CreateQuesAndAnswActivity activity;

	TagClickListener2(CreateQuesAndAnswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.topCategory(v);
	}
}
