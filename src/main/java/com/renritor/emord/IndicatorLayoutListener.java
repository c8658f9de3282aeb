/*
 * Waits for a layout pass, because child positions are only known after layout. It then writes
 * pageStep on GuideActivity and unregisters itself.
 */
package com.renritor.emord;

import android.view.ViewTreeObserver;

/**
 * Once the guide's dots are laid out, takes the distance between two of them as the step of the
 * moving indicator.
 */
class IndicatorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final GuideActivity activity;

	IndicatorLayoutListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// With fewer than two dots there is no step, so the listener stays registered and checks
		// again on the next layout.
		if (activity.dotsLayout.getChildCount() > 1) {
			activity.pageStep = activity.dotsLayout.getChildAt(1).getLeft() - activity.dotsLayout.getChildAt(0).getLeft();
			// Removal goes through the indicator's observer, so the listener must have been added
			// to that same observer.
			activity.indicator.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		}
	}
}
