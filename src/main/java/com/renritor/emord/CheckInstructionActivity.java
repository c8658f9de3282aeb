/*
 * Shows three instruction images in a swipeable pager with a row of dot indicators, a page number
 * and a caption. initData builds the image views, initView builds the dots and wires the pager,
 * and the page listener keeps dots, number and caption in step with the current page. The count of
 * three is written separately in both loops and in the listener's switch, so the drawable array,
 * the dot row and the captions must keep the same length.
 */
package com.renritor.emord;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.emord.adapter.InstructionPageAdapter;
import com.renritor.emord.utils.NetUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CheckInstructionActivity extends Activity {
	private List<ImageView> mListViw;
	private List<ImageView> mPointViw;
	/**
	 * Index 0 holds the selected-dot drawable and index 1 the unselected one; onPageSelected
	 * relies on this order.
	 */
	private int[] pointsDrawable_ids;
	private TextView textNumble;
	private TextView textMessage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GApplication.getApp().addActivity(this);
		setContentView(R.layout.activity_check_instruction);
		// Sets the window attributes to full width, content height, top gravity and a 152 dp
		// vertical offset.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.TOP;
		lp.y = NetUtils.dip2px(this, 152);
		initData();
		initView();
		
	}
	/*
	 * 初始化数据   
	 * */
	private void initData() {
		int[] drawable_id = new int[] { R.drawable.instruction_send_message_pic,
				R.drawable.instruction_write_comment_pic,
				R.drawable.instruction_drift_bottle};
		
		pointsDrawable_ids = new int[]{R.drawable.point_check,R.drawable.point_nocheck};
		mListViw = new ArrayList<ImageView>();
		// Creates one full-size image view per drawable above; the loop bound must equal the array
		// length or indexing fails.
		for (int i = 0; i < 3; i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT));
			iv.setBackgroundDrawable(GApplication.getApp().getResources()
					.getDrawable(drawable_id[i]));
			mListViw.add(iv);
		}
	}
	
	private void initView() {
		mPointViw = new ArrayList<ImageView>();
		textNumble = (TextView)findViewById(R.id.text_numble);
		textMessage = (TextView)findViewById(R.id.text_message);
		ViewPager instruction_viewPager = (ViewPager)findViewById(R.id.instruction_viewPager);
		LinearLayout pontsLayout = (LinearLayout)findViewById(R.id.bottom_points);
		for (int i = 0; i < 3; i++) {
			ImageView pointView = new ImageView(this);
			// Weight 1.0 spreads the dots evenly across the row, with 5 dp horizontal margins on
			// each.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
			lp.setMargins(NetUtils.dip2px(this, 5), 0, NetUtils.dip2px(this, 5), 0);
			pointView.setLayoutParams(lp);
			mPointViw.add(pointView);
			// The first dot starts selected because the pager opens on page 0 and onPageSelected
			// is not called for the initial page.
			if(i == 0){
				pointView.setImageDrawable(getResources().getDrawable(R.drawable.point_check));
			}else {
				pointView.setImageDrawable(getResources().getDrawable(R.drawable.point_nocheck));
			}
			pontsLayout.addView(pointView);
		}
		instruction_viewPager.setAdapter(new InstructionPageAdapter(mListViw));
		instruction_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			
			@Override
			public void onPageSelected(int position) {
				// Shows the page number counting from one, e.g. position 2 displays "3".
				textNumble.setText((position+1)+"");
				// Clears all three dots first so that only the dot set in the switch below ends up
				// selected.
				mPointViw.get(0).setImageDrawable(getResources().getDrawable(pointsDrawable_ids[1]));
				mPointViw.get(1).setImageDrawable(getResources().getDrawable(pointsDrawable_ids[1]));
				mPointViw.get(2).setImageDrawable(getResources().getDrawable(pointsDrawable_ids[1]));
				
				switch (position) {
				case 0:
					textMessage.setText("发送短信");
					mPointViw.get(0).setImageDrawable(getResources().getDrawable(pointsDrawable_ids[0]));
					break;
				case 1:
					textMessage.setText("写评论");
					mPointViw.get(1).setImageDrawable(getResources().getDrawable(pointsDrawable_ids[0]));
					break;
				case 2:
					textMessage.setText("填漂流瓶");
					mPointViw.get(2).setImageDrawable(getResources().getDrawable(pointsDrawable_ids[0]));
					break;
					
				default:
					break;
				}
				
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		GApplication.getApp().removeActivity(this);
	}
	
	@Override
	protected void onResume() { 
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() { 
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
