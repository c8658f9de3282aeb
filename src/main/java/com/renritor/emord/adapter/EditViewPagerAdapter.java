/*
 * Builds the emoticon pager for the editing screen. Page 0 is a grid filled with emoticons matched
 * to the selected character of the text, and the pages after it split five database groups into
 * grids of GRIDVIEW_ITEMNUMBER columns by five rows. mNumberOfPageList maps each radio button to
 * its first page. The page-change listener uses that map in reverse to check the button and redraw
 * the dot row for the group shown. Page 0 is filled by a background lookup handed back through
 * mHandler, and each character's adapter is cached in mCacheAdapter for later visits.
 */
package com.renritor.emord.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renritor.emord.CreateActivity;
import com.renritor.emord.EditActivity;
import com.renritor.emord.GApplication;
import com.renritor.emord.R;
import com.renritor.emord.dbmaster.DBManager;
import com.renritor.emord.dbmaster.EmotionBean;
import com.renritor.emord.utils.GlobalData;
import com.renritor.emord.utils.HanZiToPinYinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 编辑界面 ,表情的 ViewPagerAdapter
 *
 */
public class EditViewPagerAdapter extends PagerAdapter {
	private Context context;
	private String mBqwTxt;//表情文
	/**
	 * Index into mBqwTxt of the character page 0 was last filled for; updateFirstPageItem
	 * refreshes it from the host activity and the handler compares against it.
	 */
	private int position=0;
	private List<View> mPageList;

	private ViewPager mViewPager;
	private DBManager mDBManager;
	private LinearLayout mCircleLayout;
	private RadioButton[] mRadioButton;//radiobutton
	private ItemClickListener mItemClickListener;
	private List<Integer>mNumberOfPageList;// 每类表情显示的页数, 第0个元素表示总页数
	private List<List<EmotionBean>> mEmotionGroup;// 每个按钮对应的表情
	/**
	 * One slot per character of the text, filled by the lookup thread; a null slot means no
	 * adapter has been stored for that character yet.
	 */
	private BaseAdapter[]mCacheAdapter;//第一页显示对应的adapter
	
    private static final int UPDATE_BIG_ICON = 2;
    /**
     * Bound to the constructing thread's looper, so the adapter posted by the lookup thread is
     * installed on the thread that owns the views.
     */
    private Handler mHandler = new Handler(){
	    	  public void handleMessage(android.os.Message msg) {
	    		  switch (msg.what) {
	    		  case UPDATE_BIG_ICON:
	    			  // A lookup that ends after another character was picked leaves that one's page.
	    			  if (msg.arg1 == position)
	    				  updateFirstPage((BaseAdapter)msg.obj);
					break;
	    		}
	    		}
    };
	
	public EditViewPagerAdapter(Context context, 
			String bqwTxt,
			ViewPager viewPager, 
			RadioGroup mRadioGroup,
			LinearLayout circleLayout) {
		this.context=context;
		this.mBqwTxt = bqwTxt;
		this.mViewPager = viewPager;
		this.mDBManager = new DBManager(context);

		//初始化RadioButton
		mRadioButton = new RadioButton[mRadioGroup.getChildCount()];
		RadioButtonOnClickListener mRadioButtonListener = new RadioButtonOnClickListener();
		for(int i=0;i<mRadioGroup.getChildCount();i++){
			mRadioButton[i] = (RadioButton) mRadioGroup.getChildAt(i);
			mRadioButton[i].setOnClickListener(mRadioButtonListener);
		}
		//圆圈点
		mCircleLayout = circleLayout;
		
		// 1.查询表情
		mEmotionGroup = new ArrayList<List<EmotionBean>>();
		mEmotionGroup.add(GApplication.getApp().getDBManager()
				.queryEmotionByGid("10002"));
		mEmotionGroup.add(GApplication.getApp().getDBManager()
				.queryEmotionByGid("10000"));
		mEmotionGroup.add(GApplication.getApp().getDBManager()
				.queryEmotionByGid("10001"));
		mEmotionGroup.add(GApplication.getApp().getDBManager()
				.queryEmotionByGid("10003"));
		mEmotionGroup.add(GApplication.getApp().getDBManager()
				.queryEmotionByGid("10004"));
			
		
		//初始化缓存adapter
		this.mCacheAdapter = new BaseAdapter[bqwTxt.length()];
		
		
		mNumberOfPageList = new ArrayList<Integer>();
		// 初始化每种表情对应的页码数组,总页数放在数组的第0个元素
		mNumberOfPageList.add(1);// 对齐元素，避免mNumberOfPageList.get(index)+1导致数组越界
		mNumberOfPageList.add(0);
		// 设置表情，表情显示在ViewPage中
		// 1. 把每页表情的GridView放到集合中
		// 2. 在初始化ViewPagerAdapter时把整个集合传递进去,ViewPagerAdapter内部根据集合生成ViewPage
		this.mPageList = new ArrayList<View>();
		
		GridViewItemClickListener gridItemClickListener = new GridViewItemClickListener();
		
		// 添加第一页
		GridView gridView = (GridView)View.inflate(context, R.layout.gridview_editpage, null);
		gridView.setOnItemClickListener(gridItemClickListener);
		mPageList.add(gridView);
		// One transparent drawable serves as the selector of every group page, so a tapped cell
		// shows no highlight.
		ColorDrawable d = new ColorDrawable(Color.TRANSPARENT);
		// 添加多个表情界面 ，把所有的表情放到，所有的GridView里面
		for (int i = 0; i < mEmotionGroup.size(); i++) {
			// Items per page: one row of GRIDVIEW_ITEMNUMBER columns times five rows.
			int num = GlobalData.GRIDVIEW_ITEMNUMBER * 5;
			// Ceiling division; 71 items at 35 per page give 3 pages, and an empty group gives 0
			// pages and no grid.
			int numPage = mEmotionGroup.get(i).size() % num == 0 ? 
					mEmotionGroup.get(i).size() / num : mEmotionGroup.get(i)
					.size() / num + 1;
			// Stores this group's start page before adding its page count to the total. With page
			// counts 2, 2, 1, 0, 1 the list ends as [7, 0, 1, 3, 5, 6, 6], so index k+1 holds the
			// first page of button k.
			mNumberOfPageList.add(mNumberOfPageList.get(0));
			mNumberOfPageList.set(0, mNumberOfPageList.get(0) + numPage);
			
			for (int j = 0; j < numPage; j++) {
				// Every page but the last holds exactly num items; the last takes the rest, e.g.
				// only item 70 in the 71-item case.
				int end = (j + 1) == numPage ? mEmotionGroup.get(i).size()
						: (j + 1) * num;
				List<EmotionBean> list = mEmotionGroup.get(i).subList(j * num, end);
				GridView itemGridView = (GridView)View.inflate(context, R.layout.gridview_editpage, null);
				itemGridView.setSelector(d);
				itemGridView.setOnItemClickListener(gridItemClickListener);
				itemGridView.setNumColumns(GlobalData.GRIDVIEW_ITEMNUMBER);
				itemGridView.setAdapter(new IconGridViewAdapter(list));
				mPageList.add(itemGridView);
			}
		}
		
		//设置viewpager的滑动监听
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				int j = 0, end = 0;
				
				//选中当前页所属分组的RadioButton，并记录该分组的页码范围
				for (int i = 0; i < mNumberOfPageList.size() - 1; i++) {
					if (arg0 >= mNumberOfPageList.get(i + 1)) {
						j = mNumberOfPageList.get(i + 1);
						// The last button has no next start, so the total page count closes its
						// range.
						end = i + 2 < mNumberOfPageList.size() ? mNumberOfPageList.get(i + 2) : mNumberOfPageList.get(0);
						
						mRadioButton[i].setChecked(true);
					}
				}
				//滑动到第一页，更新第一页大表情列表
				if(arg0==0) {
					updateFirstPageItem();
				}
				
				//跟新小圆圈点
				mCircleLayout.removeAllViews();
				
				for (int k = j; k < end; k++) {
					ImageView imageView = new ImageView(GApplication
							.getApp());
					
					if (k == arg0) {
						imageView.setImageResource(R.drawable.yuan1);// 圆点选中时的样式
					} else {
						imageView.setImageResource(R.drawable.yuan2);// 圆点默认时的样式
					}
					mCircleLayout.addView(imageView);
				
				}
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
        
        updateFirstPageItem();
	}
	
	/**更新大表情图标*/
	public void updateFirstPageItem() {
		// Any other host leaves position at its previous value, initially 0.
		if(context instanceof CreateActivity)
			position= ((CreateActivity)context).getCurrentSelectedPosition();
		else if(context instanceof EditActivity)
			position= ((EditActivity)context).getCurrentSelectedPosition();
		
		// A position past the end of the text changes nothing. A missing cache entry starts a
		// background lookup; otherwise the cached adapter is shown at once.
		if(mCacheAdapter.length > position && mCacheAdapter[position] == null) {
			// The local copy fixes the index for this lookup, since the field may move to another
			// character before the thread finishes.
			final int position = this.position;
			new Thread() {
				public void run() {
					char c = mBqwTxt.charAt(position);
					String pinyin = HanZiToPinYinUtils.toPinYinNullNone(c);
					List<EmotionBean> lstEmotion = mDBManager.queryEmotion(pinyin);
					
					Message msg = Message.obtain();
					msg.what = UPDATE_BIG_ICON;
					IconGridViewAdapter iconGridViewAdapter = new IconGridViewAdapter(lstEmotion);
					msg.obj =  iconGridViewAdapter;
					// Cached before posting, so the next visit to this character takes the
					// synchronous branch.
					mCacheAdapter[position] = iconGridViewAdapter;
					msg.arg1 = position;
					mHandler.sendMessage(msg);
				};
			}.start();
			
		}else if(mCacheAdapter.length > position) {
			 updateFirstPage(mCacheAdapter[position]);
		}
	}
	/**更新第一页的表情
	 * @param adapter*/
	private void updateFirstPage(BaseAdapter adapter) {
		GridView gridView = (GridView) mPageList.get(0).findViewById(R.id.grid);
		gridView.setNumColumns(GlobalData.GRIDVIEW_ITEMNUMBER);
		gridView.setAdapter(adapter);
		// Also brings page 0 into view when the user is on a group page.
		mViewPager.setCurrentItem(0);
	}
	// GridViewItem的点击事件监听器
	public interface ItemClickListener {
		public void onItemClick(View view);
	}

	public void setOnItemClickListener(ItemClickListener l) {
		this.mItemClickListener = l;
	}

	//ViewPage点击事件监听
	class GridViewItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(view);
				}
		}
	}
	/**
	 * RadioButton listener
	 * */
	class RadioButtonOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The tag must parse as an integer: tag 0 opens page 0 and tag 1 the first group.
			int index = Integer.parseInt((String)v.getTag());
			mViewPager.setCurrentItem(mNumberOfPageList.get(index + 1));
		}
		
	}
	
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(mPageList.get(position), 0);
		return mPageList.get(position);
	}
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	@Override
	public int getCount() {
		return mNumberOfPageList.get(0);// 获得总页数
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mPageList.get(position));
	}
}
