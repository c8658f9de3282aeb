/*
 * Turns RecordActivity's BaseLayout pages into their views once, at construction and in the same
 * order, so the pages must be ready by then.
 */
package com.renritor.emord;

import android.view.View;

import com.renritor.emord.adapter.InstructionPageAdapter;
import com.renritor.emord.base.BaseLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the registration pager.
 */
class RecordPagerAdapter extends InstructionPageAdapter {

	RecordPagerAdapter(RecordActivity activity) {
		super(views(activity.pages));
	}

	/**
	 * Builds a new list, so pages added later do not reach the adapter.
	 */
	private static List<View> views(List<BaseLayout> pages) {
		List<View> views = new ArrayList<View>();
		for (BaseLayout page : pages) {
			views.add(page.getView());
		}
		return views;
	}
}
