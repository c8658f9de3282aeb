/*
 * Lets the user browse shape templates in four tabs for a letter text, then save the text and move
 * on to the next writing screen. Two strings come in through the intent or the saved state: the
 * raw text and a second one whose length sets textLength. The filter button flips showAll and
 * makes the pager adapter rebuild its pages. The confirm button saves the raw text when no stored
 * letter matches it, turns each newline into '|' and starts WriteNewLetterActivity2.
 */
package com.renritor.emord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.renritor.emord.base.BaseActivity;
import com.renritor.emord.db.LetterDao;
import com.renritor.emord.dbbean.LoveLetterBean;
import com.renritor.emord.util.ToastUtil;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ShapeTemplateActivity extends BaseActivity {


	
	@ViewInject(2131099721)
	RelativeLayout backButton;
	@ViewInject(R.id.filter_rl)
	RelativeLayout filterButton;
	@ViewInject(R.id.shapeTemplate_tabs)
	TabPageIndicator tabIndicator;
	@ViewInject(R.id.pager)
	ViewPager viewPager;
	@ViewInject(R.id.confirm_rl)
	RelativeLayout confirmButton;
	
	private ShapeTemplatePagerAdapter pagerAdapter;
	
	private String rawText;
	String delSpacingText;
	List<String> tabTitles = new ArrayList<String>();
	/**
	 * 210 is only the starting value; initData always replaces it with the length of the second
	 * text.
	 */
	int textLength = 210;
	/**
	 * Toggled by the filter button; false at start, so the first press shows every template.
	 */
	boolean showAll = false;
	
	public static void start(Context context, String rawString,
			String delSpacingAndEnterString) {
		Intent intent = new Intent(context,ShapeTemplateActivity.class);
		intent.putExtra("rawString", rawString);
		intent.putExtra("delSpacingAndEnterString", delSpacingAndEnterString);
		context.startActivity(intent);
	}
	
	/**
	 * Same steps as the send action in LetterDetailActivity: insert with the "null" id marker when
	 * the text is not stored, then replace each newline with '|', so "a\nb" becomes "a|b". The id
	 * passed on comes from the lookup made before any insert.
	 */
	private void saveAndSend(String content ) {
		String id = LetterDao.getInstance(this).queryLetterId(content);
		//存进数据库
		if (TextUtils.isEmpty(id)) {
			ToastUtil.show("情书已保存到“心跳回忆”中");
			LoveLetterBean letter = new LoveLetterBean();
			letter.creatTime = System.currentTimeMillis();
			letter.content = content;
			letter.letterId = "null";
			LetterDao.getInstance(GApplication.getInstance()).insertLetter(letter);
		}
		StringBuilder builder = new StringBuilder();
		for (char c : content.toCharArray()) {
			if (c == '\n') {
				c = '|';
			}
			builder.append(c);
		}
		String loveLetterContent = builder.toString();
		WriteNewLetterActivity2.start(this, loveLetterContent, id);
	}
	
	private void initTabs() {
		// Clearing first keeps the titles at exactly four if this runs again.
		tabTitles.clear();
		tabTitles.add("推荐");
		tabTitles.add("文字");
		tabTitles.add("图案");
		tabTitles.add("表情");
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_shape_template_filter);
	}
	
	/**
	 * Sends st_id as a GET-style query value, for example st_id=7; the listeners hold this
	 * activity.
	 */
	public void recordTemplateUse(int tId){
		String url = new StringBuilder("http://service.example/Mobile/LoveLetter/addTemplateShapeUseNum")
			.append("?").append("st_id").append("=").append(tId).toString();
		
		TemplateUseRequest req = new TemplateUseRequest(this, 0, 
				url, new TemplateUseListener(this), 
				new TemplateUseErrorListener(this));
		
		GApplication.getInstance().getRequestQueue().add(req);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Both texts come from the same source so they stay a matching pair after re-creation.
		if (savedInstanceState!=null) {
			rawText = savedInstanceState.getString("rawString");
			delSpacingText = savedInstanceState.getString("delSpacingAndEnterString");
		}else{
			rawText = getIntent().getStringExtra("rawString");
			delSpacingText = getIntent().getStringExtra("delSpacingAndEnterString");
		}
		
		// The second text must be non-null here, or length() throws.
		textLength = delSpacingText.length();
		
		initTabs();
		pagerAdapter = new ShapeTemplatePagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
	}

	@Override
	protected void initView() {
		backButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case 2131099721:
				finish();
				break;
			case R.id.filter_rl:
				showAll = !showAll;
				if (showAll) {
					ToastUtil.show("已显示全部模板");
				}else{
					ToastUtil.show("已过滤不可用模板");
				}
				// The adapter rebuilds its pages after the flag flips, so the toggle takes effect
				// at once.
				pagerAdapter.notifyDataSetChanged();
				break;
			case R.id.confirm_rl:
				// Sends the raw text with its spacing and line breaks, not the reduced text used
				// for textLength.
				saveAndSend(rawText);
				break;
		}
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("rawString", rawText);
		outState.putString("delSpacingAndEnterString", delSpacingText);
	}

	
}
