/*
 * Builds each tab's page in code from three parallel arrays and from the activity's tabTitles,
 * textLength and showAll. The chosen id is kept here, not in the activity. A pick records the use
 * through recordTemplateUse and calls notifyDataSetChanged, and POSITION_NONE then rebuilds every
 * page so the check mark moves.
 */
package com.renritor.emord;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renritor.emord.util.ToastUtil;

/**
 * The shapes of each tab, with how many characters each holds. Unless showAll is on, a shape too
 * small for the letter is left out. A tap on a shape that fits picks it and counts its use.
 */
class ShapeTemplatePagerAdapter extends PagerAdapter {

	/** Shape i has the id i + 1, sits on tab TABS[i] and holds SIZES[i] characters. */
	private static final int[] TABS = {0, 0, 1, 1, 2, 2, 3, 3};
	/**
	 * NAMES, SIZES and TABS must have the same length and the same order.
	 */
	private static final String[] NAMES = {"爱心", "信笺", "一行一句", "藏头诗", "玫瑰", "星星", "笑脸", "亲亲"};
	private static final int[] SIZES = {60, 300, 120, 32, 80, 40, 50, 24};

	private final ShapeTemplateActivity activity;
	/**
	 * 0 means no shape is chosen, since ids start at 1.
	 */
	private int chosenId;

	ShapeTemplatePagerAdapter(ShapeTemplateActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.tabTitles.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return activity.tabTitles.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** Every page is built again after the filter or the choice changes. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < NAMES.length; i++) {
			// With textLength 50, shape 1 fits (60) but shape 6 does not (40).
			final boolean fits = SIZES[i] >= activity.textLength;
			// && binds tighter than ||, so a shape is skipped when it is on another tab, or when
			// it does not fit and showAll is off.
			if (TABS[i] != position || !fits && !activity.showAll) {
				continue;
			}
			final int id = i + 1;
			TextView item = new TextView(activity);
			item.setText(NAMES[i] + " · 可容纳" + SIZES[i] + "字" + (fits ? "" : "（字数超出）") + (id == chosenId ? "  ✓ 已选" : ""));
			item.setTextColor(fits ? 0xFF3E2723 : 0xFF9E9E9E);
			item.setPadding(32, 24, 32, 24);
			// A shape that does not fit but is shown under showAll can still be tapped, though the
			// tap only shows a toast.
			item.setOnClickListener(v -> {
				if (!fits) {
					ToastUtil.show("字数太多，这个版式放不下");
					return;
				}
				chosenId = id;
				activity.recordTemplateUse(id);
				notifyDataSetChanged();
			});
			list.addView(item);
		}
		ScrollView page = new ScrollView(activity);
		page.addView(list);
		container.addView(page);
		// The page itself is the key object, which isViewFromObject compares by identity.
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
