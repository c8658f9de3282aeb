/*
 * A tap on any item, whatever its position, makes the activity's panel INVISIBLE and does nothing
 * else; unlike GONE, the panel keeps its layout space.
 */
package com.renritor.emord;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on the answers of a quiz closes the share panel, as a tap on the screen does.
 */
class DetailItemClickListener implements AdapterView.OnItemClickListener {
	private final QuesAndAnswDetailActivity activity;

	DetailItemClickListener(QuesAndAnswDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.panel.setVisibility(View.INVISIBLE);
	}
}
