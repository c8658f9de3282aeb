/*
 * Passes both the index and the tapped view to selectItem.
 */
package com.renritor.emord;

import android.view.View;

/**
 * A tap on an item of the quiz preview (its tag is its index) selects it for a new emoji.
 */
class PreviewItemClickListener implements View.OnClickListener {
	private final CreateQuesAndAnswActivity activity;

	PreviewItemClickListener(CreateQuesAndAnswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tag must be an Integer set on the view; any other tag breaks the cast, and null
		// breaks unboxing.
		activity.selectItem((Integer) v.getTag(), v);
	}
}
