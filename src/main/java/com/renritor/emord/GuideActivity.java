/*
 * Shows a two-page image ViewPager for first-run guidance, with a row of dots and a separately
 * positioned indicator view, and leaves for MainActivity when the start button is tapped.
 * initViews fills the pages and dots, then attaches the adapter and registers this activity as
 * page and click listener. onPageScrolled moves the indicator by pageStep per page, and
 * onPageSelected redraws the dots and shows the start button only on the last page.
 */
package com.renritor.emord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renritor.emord.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	private ViewPager viewPager;
	/** 标点容器 */
	LinearLayout dotsLayout;
	List<ImageView> pageImages;
	/** 进入 按钮 */
	private Button startButton;
	View indicator;
	/** 圆点 移动步长 */
	int pageStep;

	/**
	 * 初始化界面
	 */
	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		dotsLayout = (LinearLayout) findViewById(R.id.dots_layout);
		indicator = findViewById(R.id.indicator);
		startButton = (Button) findViewById(R.id.start_button);

		initPages();
		// The indicator is a 25 px square in a RelativeLayout, so onPageScrolled can move it
		// through leftMargin.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(25,
				25);
		indicator.setLayoutParams(params);
		GuidePagerAdapter adapter = new GuidePagerAdapter(this);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		startButton.setOnClickListener(this);

		indicator.getViewTreeObserver().addOnGlobalLayoutListener(
				new IndicatorLayoutListener(this));
	}

	/**
	 * 跳转至此页面
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context, GuideActivity.class));
	}

	/** 添加view到viewpager */
	private void initPages() {
		int[] pageIds = new int[]{R.drawable.renritor_image_guide1,
				R.drawable.renritor_image_guide2};
		pageImages = new ArrayList<ImageView>();
		for (int i = 0; i < pageIds.length; i++) {

			// 装滑动图片
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(pageIds[i]);
			// This drawable, decoded as RGB_565, replaces the resource background set on the line
			// above.
			iv.setBackgroundDrawable(BitmapUtil
					.toDrawable(BitmapUtil.decodeResource(pageIds[i], Bitmap.Config.RGB_565)));
			pageImages.add(iv);

			// 引导点样式

			View dotView = new View(this);
			dotView.setBackgroundResource(R.drawable.renritor_shape_dot_brown);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(25,
					25);
			if (i != 0) {// 第一个点不需要左外边距
				params.leftMargin = 20;
			}
			dotView.setLayoutParams(params);
			dotsLayout.addView(dotView);// 引导点

		}
	}

	@Override
	public void onPageSelected(int position) {

		// The start button appears only on the last page, raised by a bottom margin of a quarter
		// of the screen height.
		if (position == pageImages.size() - 1) {
			// 最后一页添加进入按钮
			startButton.setVisibility(View.VISIBLE);
			((RelativeLayout.LayoutParams) startButton.getLayoutParams())
					.setMargins(0, 0, 0, GApplication.getInstance().screenHeight / 4);
		} else {
			startButton.setVisibility(View.GONE);
		}
		// Dots before the current page are redrawn grey and the rest brown; on page 1 of 2, dot 0
		// is grey and dot 1 brown, and each dot after the first gets a 20 px left margin.
		dotsLayout.removeAllViews();
		// 当前页之前的引导点
		for (int i = 0; i < position; i++) {
			View dotView2 = new View(this);
			dotView2.setBackgroundResource(R.drawable.renritor_shape_dot_grey);
			LinearLayout.LayoutParams plt = new LinearLayout.LayoutParams(25,
					25);
			if (i != 0) {
				plt.leftMargin = 20;
			}
			dotView2.setLayoutParams(plt);
			dotsLayout.addView(dotView2);// 引导点
		}
		for (int i = position; i < pageImages.size(); i++) {
			View dotView2 = new View(this);
			dotView2.setBackgroundResource(R.drawable.renritor_shape_dot_brown);
			LinearLayout.LayoutParams plt = new LinearLayout.LayoutParams(25,
					25);
			if (i != 0) {
				plt.leftMargin = 20;
			}
			dotView2.setLayoutParams(plt);
			dotsLayout.addView(dotView2);// 引导点
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Position plus offset gives a fractional page: halfway from page 0 to 1 with a pageStep
		// of 45 sets leftMargin to 22.
		float leftMargin = ((float) position + positionOffset) * pageStep;
		// 引导点
		RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) indicator
				.getLayoutParams());
		// 设置引导点位置
		params.leftMargin = (int) leftMargin;
		indicator.setLayoutParams(params);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onClick(View v) {
		// Only the start button is registered with this listener, so any click opens MainActivity
		// and finishes the guide.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_guide);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GApplication.getInstance().removeActivity(this);
	}

}
