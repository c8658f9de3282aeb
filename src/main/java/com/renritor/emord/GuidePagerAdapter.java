/*
 * Passes GuideActivity's pageImages to the shared adapter at construction, so they must be ready
 * by then.
 */
package com.renritor.emord;

import com.renritor.emord.adapter.InstructionPageAdapter;

/**
 * The pictures of the guide.
 */
class GuidePagerAdapter extends InstructionPageAdapter {

	GuidePagerAdapter(GuideActivity activity) {
		super(activity.pageImages);
	}
}
