package com.renritor.emord;

import android.view.View;

/**
 * A tap on quiz category tag5 of a page chooses it.
 */
class TagClickListener5 implements View.OnClickListener {
	private final CreateQuesAndAnswActivity activity;

	TagClickListener5(CreateQuesAndAnswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.topCategory(v);
	}
}
