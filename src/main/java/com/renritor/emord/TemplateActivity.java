/*
 * Shows template categories in four swipeable tabs, each filled from the local database when the
 * screen is created. initView reads the stored range setting, and the filter button opens a range
 * dialog whose listeners are handed this activity. The back button finishes the screen.
 */
package com.renritor.emord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.renritor.emord.base.BaseActivity;
import com.renritor.emord.db.LetterDao;
import com.renritor.emord.dbbean.CategoryInfoBean;
import com.renritor.emord.dialog.TemplateRangeDialog;
import com.renritor.emord.util.PrefsUtil;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class TemplateActivity extends BaseActivity {
	
	private static final int TAB_COUNT = 4;
	private static final int PAGER_LIMIT = 4;
	private static final int MAX_TEXT_LENGTH = 200;
	
	@ViewInject(2131099727)
	RelativeLayout backButton;
	@ViewInject(2131099728)
	RelativeLayout filterButton;
	@ViewInject(R.id.template_tabs)
	TabPageIndicator tabIndicator;
	@ViewInject(2131099730)
	ViewPager viewPager;
	
	TemplatePagerAdapter templateAdapter;
	
	/**
	 * Range setting read from preferences key "template_range", 0 when none is stored.
	 */
	int range;
	
	private TemplateRangeDialog rangeDialog;

	boolean loaded;

	ArrayList<ArrayList<CategoryInfoBean>> categories;
	
	public static void start(Context context){
		MobclickAgent.onEvent(context, "template_open");
		Intent intent = new Intent(context,TemplateActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_template);
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		categories = new ArrayList<ArrayList<CategoryInfoBean>>();
		// Tab i gets the categories between i*100 and (i+1)*100, so tab 0 queries 0 to 100 and tab
		// 3 queries 300 to 400.
		for (int i = 0; i < TAB_COUNT; i++) {
			ArrayList<CategoryInfoBean> beans = LetterDao.getInstance(GApplication.getInstance())
					.queryCategories(i * 100, (i + 1) * 100);
			categories.add(beans);
		}
		templateAdapter = new TemplatePagerAdapter(this);
		viewPager.setAdapter(templateAdapter);
		tabIndicator.setViewPager(viewPager);
	}

	@Override
	protected void initView() {
		range = PrefsUtil.getInstance().getInt("template_range",0);
		backButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 2131099727:
			this.finish();
			break;
		case 2131099728:
			// The dialog is created on the first press and reused afterwards.
			if (rangeDialog == null) {
				rangeDialog = new TemplateRangeDialog(this,R.style.CommentDialog);
			}
			rangeDialog.show();
			// The listeners are set again after show() on every press, each time with new
			// instances.
			rangeDialog.setListener(new FilterSelectListener(this));
			rangeDialog.setOnCancelListener(new RangeCancelListener(this));
			rangeDialog.setOnDismissListener(new RangeDismissListener(this));
			break;

		}

	}

	
	
}
