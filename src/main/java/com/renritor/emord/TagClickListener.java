/*
 * Forwards a tap on one of the category views to CreateQuesAndAnswActivity.selectCategory, passing
 * the tapped view so the activity can tell which one was chosen.
 */
package com.renritor.emord;

import android.view.View;

/**
 * A tap on a quiz category of a page (tag0 to tag5) chooses it.
 */
class TagClickListener implements View.OnClickListener {
	private final CreateQuesAndAnswActivity activity;

	TagClickListener(CreateQuesAndAnswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectCategory(v);
	}
}
