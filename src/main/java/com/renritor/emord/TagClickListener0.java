package com.renritor.emord;

import android.view.View;

/**
 * A tap on quiz category tag0 of a page chooses it.
 */
class TagClickListener0 implements View.OnClickListener {
	private final CreateQuesAndAnswActivity activity;

	TagClickListener0(CreateQuesAndAnswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.topCategory(v);
	}
}
