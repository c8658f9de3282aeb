/*
 * Builds one scrolling page for each entry of TemplateActivity.categories. Each category's name
 * becomes a header, followed by its templates from LetterDao, keeping only those whose length
 * TemplateRangeDialog.inRange accepts for activity.range. Pages are built anew rather than reused,
 * so a changed range shows once the adapter is notified. Tapping a template opens
 * WriteNewLetterActivity1 with its text and position and closes this screen.
 */
package com.renritor.emord;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renritor.emord.db.LetterDao;
import com.renritor.emord.dbbean.CategoryInfoBean;
import com.renritor.emord.dbbean.LetterTemplateBean;
import com.renritor.emord.dialog.TemplateRangeDialog;
import com.renritor.emord.utils.GlobalConstant;

/**
 * One page per tab: each category of the tab with its templates in the chosen range. A tap takes
 * the template back to the letter.
 */
class TemplatePagerAdapter extends PagerAdapter {

	/**
	 * One title per page position.
	 */
	private static final String[] TITLES = {"表白", "思念", "甜蜜", "道歉"};

	private final TemplateActivity activity;

	TemplatePagerAdapter(TemplateActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.categories.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** Every page is built again after the range changes. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		// categories holds, for each page, the list of categories shown on it.
		for (CategoryInfoBean category : activity.categories.get(position)) {
			TextView title = new TextView(activity);
			title.setText(category.name);
			title.setBackgroundColor(0xFFFCE4EC);
			title.setPadding(32, 16, 32, 16);
			list.addView(title);
			for (final LetterTemplateBean template : LetterDao.getInstance(activity).queryTemplates(category.categoryId)) {
				// Length counts the Java chars of the template text. A template outside the range
				// is left off the page, and a category whose templates are all left off still
				// shows its header.
				if (!TemplateRangeDialog.inRange(activity.range, template.content.length())) {
					continue;
				}
				TextView item = new TextView(activity);
				item.setText(template.content);
				item.setPadding(32, 24, 32, 24);
				// The template is captured as final, so each click hands on its own text and
				// position; the screen finishes right after the writer is started.
				item.setOnClickListener(v -> {
					WriteNewLetterActivity1.start(activity, template.content, template.position, GlobalConstant.FROM_WP_OLD, 0);
					activity.finish();
				});
				list.addView(item);
			}
		}
		// The list is wrapped in a ScrollView so long pages scroll; the ScrollView is the page
		// object that isViewFromObject and destroyItem receive.
		ScrollView page = new ScrollView(activity);
		page.addView(list);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
