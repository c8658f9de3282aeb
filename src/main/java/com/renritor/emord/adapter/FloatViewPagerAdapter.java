/*
 * Builds the emoticon pager for the float window. Page 0 lists emoticons matching the character
 * selected in ResultFragment, and later pages split five database groups into grids of
 * GRIDVIEW_ITEMNUMBER columns by three rows. Each page view carries its own dot row, built once in
 * the constructor, so a page change only checks a radio button and, on page 0, starts a new
 * lookup. Tapping a cell copies its image text and markup tag into the mIconList TextView at the
 * selected position, and radio buttons jump to their group's first page through mNumberOfPageList.
 */
package com.renritor.emord.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannedString;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renritor.emord.GApplication;
import com.renritor.emord.R;
import com.renritor.emord.dbmaster.DBManager;
import com.renritor.emord.dbmaster.EmotionBean;
import com.renritor.emord.fragment.ResultFragment;
import com.renritor.emord.utils.GlobalData;
import com.renritor.emord.utils.HanZiToPinYinUtils;
import com.renritor.emord.view.CustomWrapViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 编辑情书-气泡显示样式 ViewPagerAdapter
 *
 */
public class FloatViewPagerAdapter extends PagerAdapter {
	private List<View> mPageList;
	private String mBqwTxt;//表情文
	/**
	 * Target TextViews, indexed by the position ResultFragment reports as selected.
	 */
	private List<TextView> mIconList;
	private DBManager mDBManager;
	private CustomWrapViewPager mViewPager;
	private ArrayList<RadioButton> mRadiobuttonList;
	private List<List<EmotionBean>> mEmotionGroup;// 每个按钮对应的表情
	private List<Integer>mNumberOfPageList;// 每类表情显示的页数, 第0个元素表示总页数
	private static final int UPDATE_BIG_ICON = 2;
    /**
     * Bound to the constructing thread's looper; it installs the adapter from the lookup thread
     * into page 0's grid, without the position check the edit pager uses.
     */
    private Handler mHandler = new Handler(){
	    	  public void handleMessage(android.os.Message msg) {
	    		  switch (msg.what) {
	    		  case UPDATE_BIG_ICON:
	    			  GridView gridView = ((GridView)mPageList.get(0).findViewById(R.id.grid));
	  				gridView.setNumColumns(GlobalData.GRIDVIEW_ITEMNUMBER);
	  				gridView.setAdapter((BaseAdapter)msg.obj);
					break;
	    		}
	    		}
    };

	public FloatViewPagerAdapter(Context context, 
								CustomWrapViewPager viewPager,
								String bqwtxt,
								List<TextView> iconList,
								RadioGroup radioGroup) {
		this.mViewPager = viewPager;
		this.mBqwTxt = bqwtxt;
		this.mIconList = iconList;
		this.mDBManager = new DBManager(context);
		// 2.设置表情，表情显示在ViewPage中
		// 2.1 把每页表情的GridView放到集合中
		// 2.2在初始化ViewPagerAdapter时把整个集合传递进去,ViewPagerAdapter内部根据集合生成ViewPage
		// 2.3mNumberOfPageList统计每种表情页数
		mPageList = new ArrayList<View>();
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
		
		this.mNumberOfPageList=new ArrayList<Integer>();
		// 初始化每种表情对应的页码数组,总页数放在数组的第0个元素
		mNumberOfPageList.add(1);// 对齐元素，避免mNumberOfPageList.get(index)+1导致数组越界
		// Index 0 is the total, starting at 1 for page 0, and index k+1 is the first page of
		// button k.
		mNumberOfPageList.add(0);
		GridViewItemClickListener mClickListener = new GridViewItemClickListener();
		// 添加第一页
		View firstPageView = View.inflate(context,
				R.layout.gridview_float_window, null);
		LinearLayout firstCircleLayout = (LinearLayout)firstPageView.findViewById(R.id.circle_layout);
		GridView firstGridView = ((GridView) firstPageView.findViewById(R.id.grid));
		firstGridView.setOnItemClickListener(mClickListener);
		// Page 0 always has a single, selected dot.
		ImageView iv = new ImageView(context);
		iv.setBackgroundResource(R.drawable.circle1);
		firstCircleLayout.addView(iv);
		mPageList.add(firstPageView);
		
		ColorDrawable d = new ColorDrawable(Color.TRANSPARENT);
		for (int i = 0; i < mEmotionGroup.size(); i++) {
			// Three rows of GRIDVIEW_ITEMNUMBER columns per page.
			int num = GlobalData.GRIDVIEW_ITEMNUMBER * 3;
			int numPage = mEmotionGroup.get(i).size() % num == 0 ? 
					mEmotionGroup.get(i).size() / num : mEmotionGroup.get(i)
					.size() / num + 1;
			// For example, group page counts 3, 1, 2, 0, 1 give [8, 0, 1, 4, 5, 7, 7].
			this.mNumberOfPageList.add(this.mNumberOfPageList.get(0));
			this.mNumberOfPageList.set(0, this.mNumberOfPageList.get(0) + numPage);
			for (int j = 0; j < numPage; j++) {
				int end = (j + 1) == numPage ? mEmotionGroup.get(i).size()
						: (j + 1) * num;
				List<EmotionBean> list = mEmotionGroup.get(i).subList(j * num, end);
				View view = View.inflate(context,
						R.layout.gridview_float_window, null);
				GridView itemGridView = (GridView) view.findViewById(R.id.grid);
				itemGridView.setSelector(d);// 选中的图片背景色
				itemGridView.setOnItemClickListener(mClickListener);
				itemGridView.setNumColumns(GlobalData.GRIDVIEW_ITEMNUMBER);
				LinearLayout circleLayout = (LinearLayout) view
						.findViewById(R.id.circle_layout);
				// Each page gets its own dot row: numPage dots with dot j selected, so the second
				// of three pages shows unselected, selected, unselected.
				for (int z = 0; z < numPage; z++) {
					ImageView imageView = new ImageView(context);
					if (z == j) {
						imageView.setBackgroundResource(R.drawable.circle1);// 圆点选中时的样式
					} else {
						imageView.setBackgroundResource(R.drawable.circle2);// 圆点默认时的样式
					}
					circleLayout.addView(imageView);
				
				}
				
				itemGridView.setAdapter(new IconGridViewAdapter(list));
				mPageList.add(view);
			}
		}
		
		this.mRadiobuttonList = new ArrayList<RadioButton>();
		RadioButtonOnClickListener mRadioButtonClickListener = new RadioButtonOnClickListener();
		for(int i=0;i<radioGroup.getChildCount();i++){
			RadioButton item = (RadioButton)radioGroup.getChildAt(i);
			item.setOnClickListener(mRadioButtonClickListener);
			mRadiobuttonList.add(item);
		}
		
		//设置viewpager的滑动监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				
				//选中当前页所属分组的RadioButton
				for (int i = 0; i < mNumberOfPageList.size() - 1; i++) {
					if (arg0 >= mNumberOfPageList.get(i + 1)) {
						mRadiobuttonList.get(i).setChecked(true);
					}
				}
				
				//滑动到第一页，更新第一页大表情列表
				if(arg0==0){
					updateFirstPageItem();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(mPageList.get(position), 0);
		return mPageList.get(position);
	}
	
	/**
	 * Every call queries again with no cache, reading the selected position when the thread runs;
	 * results are applied in the order their messages arrive.
	 */
	public void updateFirstPageItem() {
		
		new Thread() {
			public void run() {
				int selectedposition = ResultFragment.getCurrentSelectedPosition();
				// The selected position must lie within mBqwTxt, or charAt throws on the worker
				// thread.
				String pinyin = HanZiToPinYinUtils.toPinYinNullNone(mBqwTxt.charAt(selectedposition));
				List<EmotionBean> lst = mDBManager.queryEmotion(pinyin);
				
				Message msg = Message.obtain();
				msg.what = UPDATE_BIG_ICON;
				IconGridViewAdapter iconGridViewAdapter = new IconGridViewAdapter(lst);
				msg.obj =  iconGridViewAdapter;
				mHandler.sendMessage(msg);
			};
		}.start();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mPageList.get(position));
	}
	@Override
	public int getCount() {
		return mNumberOfPageList.get(0);// 获得总页数
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	// TextView的点击事件监听
	class GridViewItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The cast expects the cell's text to be spanned, as IconGridViewAdapter sets it; the
			// copied tag carries the markup string.
			SpannedString icon = (SpannedString) ((TextView) view).getText();
			mIconList.get(ResultFragment.getCurrentSelectedPosition()).setText(icon);
			mIconList.get(ResultFragment.getCurrentSelectedPosition()).setTag(view.getTag());
		}
	}

	// 组号控件的点击事件监听
	class RadioButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Tag 0 goes to page 0, and higher tags go to the first page of the matching group.
			int index = Integer.parseInt((String)v.getTag());
			mViewPager.setCurrentItem(mNumberOfPageList.get(index + 1));
		}

	}
}
