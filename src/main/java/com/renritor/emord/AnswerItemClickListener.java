/*
 * Stores the tapped MixDataBean as the application's currentFeed and only then starts
 * QuesAndAnswDetailActivity with false, so the feed is in place before the detail screen starts.
 */
package com.renritor.emord;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.renritor.emord.domain.MixDataBean;

/**
 * A tap on a quiz of MyAnswerQuesAndAnswActivity (or, through CreateItemClickListener, of
 * MyCreateQuesAndAnswActivity) opens it.
 */
class AnswerItemClickListener implements AdapterView.OnItemClickListener {
	private final Activity activity;

	AnswerItemClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition accounts for header rows, and the instanceof check ignores any row
		// that is not a MixDataBean.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof MixDataBean) {
			GApplication.getInstance().currentFeed = (MixDataBean) item;
			QuesAndAnswDetailActivity.start(activity, false);
		}
	}
}
