/*
 * A popup tag picker that lists GlobalData.TAG_NAME in a CustomListView. Tapping a tag different
 * from the last tapped one logs an analytics event, redraws the adapter, and tells the square
 * fragment of the activity at position 0 of the application's activity list to switch content and
 * show loading. Tapping the cancel icon or the blank area closes the picker. Positions are shared
 * between the list order, youMengConut and accordNumberToChangeContent.
 */
package com.renritor.emord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.renritor.emord.adapter.PullUpMenuAdapter;
import com.renritor.emord.utils.GlobalData;
import com.renritor.emord.utils.NetUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TagCategoryActivity extends Activity implements View.OnClickListener {

	private List<String> nameList;
	private PullUpMenuAdapter pullUpMenuAdapter;
	private CustomListView mCustoListView;
	/**
	 * Starts at -1, so the first tap always counts as a change; each new opening of the picker
	 * resets it.
	 */
	private int mClickPosition = -1;
	private LinearLayout mTagCategoryBlank;

	public static void actionStart(Context mContext) {
		Intent intent = new Intent(mContext, TagCategoryActivity.class);
		mContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GApplication.getApp().addActivity(this);
		setContentView(R.layout.activity_tag_category);
		// Fills the window in both directions so the blank area can receive taps outside the list.
		getWindow().setLayout( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT); 
		initData();
		initView();
	}
	
	/**
	 * Copies the tag names in array order; that order sets the positions that the click handler
	 * passes on.
	 */
	private void initData(){
		nameList = new ArrayList<String>();
		for (int i = 0; i < GlobalData.TAG_NAME.length; i++) {
			nameList.add(GlobalData.TAG_NAME[i]);
		}
	}
	
	private void initView(){
		ImageView cancel=(ImageView) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		
		mCustoListView=(CustomListView) findViewById(R.id.custom_list_view);
		
		mTagCategoryBlank = (LinearLayout) findViewById(R.id.tag_category_blank);
		// 点击空白处关闭
		mTagCategoryBlank.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Finishes on the first touch event of any kind, and returning true consumes it.
				finish();
				return true;
			}
		});
		
		pullUpMenuAdapter=new PullUpMenuAdapter(this, nameList);
		// Converts 10 dp to pixels for both the horizontal and vertical spacing.
		mCustoListView.setDividerHeight(NetUtils.dip2px(this,10));
		mCustoListView.setDividerWidth(NetUtils.dip2px(this,10));
		
		mCustoListView.setAdapter(pullUpMenuAdapter);
		
		mCustoListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println(position+"");
				
				
				// The adapter's position is updated even on a repeat tap, but the redraw and
				// content change run only when the position differs. For example, tapping 2 and
				// then 2 again does nothing the second time, while tapping 4 next logs
				// "tag_hot_word" and switches to 4.
				pullUpMenuAdapter.mClickPosition=position;
				if (mClickPosition != position) {
					youMengConut(position);
					// Requires the activity at index 0 of the application's list to be a
					// MainActivity; any other type would throw a ClassCastException.
					pullUpMenuAdapter.notifyDataSetChanged();
					((MainActivity)GApplication.getApp().getActivityByPosition(0)).getSquareFragment().accordNumberToChangeContent(position);
					((MainActivity)GApplication.getApp().getActivityByPosition(0)).getSquareFragment().startLoadingFrame();
				}
				mClickPosition = position;
			}
			
		});
		
		mCustoListView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Returning false leaves long presses unconsumed.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		finish();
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
	
	/**
	 * Positions 0 to 6 map to event names; any other position sends no event.
	 */
	private void youMengConut(int position) {
		switch (position) {
		case 0:
			MobclickAgent.onEvent(this, "tag_square");
			break;
		case 1:
			MobclickAgent.onEvent(this, "tag_normal");
			break;
		case 2:
			MobclickAgent.onEvent(this, "tag_confess");
			break;
		case 3:
			MobclickAgent.onEvent(this, "tag_star");
			break;
		case 4:
			MobclickAgent.onEvent(this, "tag_hot_word");
			break;
		case 5:
			MobclickAgent.onEvent(this, "tag_chinese");
			break;
		case 6:
			MobclickAgent.onEvent(this, "tag_spit");
			break;
		}
	}
}
