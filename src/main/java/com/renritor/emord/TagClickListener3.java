package com.renritor.emord;

import android.view.View;

/**
 * A tap on quiz category tag3 of a page chooses it.
 */
class TagClickListener3 implements View.OnClickListener {
	private final CreateQuesAndAnswActivity activity;

	TagClickListener3(CreateQuesAndAnswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.topCategory(v);
	}
}
