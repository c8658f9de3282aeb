/*
 * Keeps indicatorViews in step with the category pager; the two scroll callbacks do nothing.
 */
package com.renritor.emord;

import android.support.v4.view.ViewPager;

/**
 * Marks the dot of the category page shown.
 */
class PagerChangeListener implements ViewPager.OnPageChangeListener {
	private final CreateQuesAndAnswActivity activity;

	PagerChangeListener(CreateQuesAndAnswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Every dot is reset each time, so exactly one shows as selected when position is inside
		// the list. A position past the list leaves them all normal.
		for (int i = 0; i < activity.indicatorViews.size(); i++) {
			activity.indicatorViews.get(i).setImageResource(i == position
					? R.drawable.renritor_indicator_selected : R.drawable.renritor_indicator_normal);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
