/*
 * Pages the activity's tagLayouts through InstructionPageAdapter, one prepared view per page.
 */
package com.renritor.emord;

import com.renritor.emord.adapter.InstructionPageAdapter;

/**
 * The pages of quiz categories, six to a page.
 */
class TagPagerAdapter extends InstructionPageAdapter {

	TagPagerAdapter(CreateQuesAndAnswActivity activity) {
		super(activity.tagLayouts);
	}
}
