/*
 * Shows one emoji sentence full screen: the static mSentence, set by actionStart before launch, is
 * laid out as up to two rows of seven cells, each pairing one character with its icon, with the
 * author's signature and a collect counter beneath. Clicks are routed by each view's numeric tag
 * string, and mNowPageState records whether the page is collapsed (0) or expanded (1). Tag 1
 * expands the page: it fetches other sentences for the same id into mCommentList and shows them in
 * one ListView, or two when the text has more than seven characters. Tag 4 then takes the list row
 * at the top as the new sentence and collapses the page again. The collect toggle and comment
 * fetch use Volley callbacks that redraw the counter or hide a loading overlay, and first-run
 * tutorial overlays are shown once per preference key.
 */
package com.renritor.emord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.StringRequest;
import com.renritor.emord.adapter.NewDetailCommentAdapter;
import com.renritor.emord.domain.BQWSentenceBean;
import com.renritor.emord.domain.BQWSentenceBean.BQWSentence;
import com.renritor.emord.domain.BqwItem;
import com.renritor.emord.utils.BqwUtils;
import com.renritor.emord.utils.GlobalData;
import com.renritor.emord.utils.LeastMemoryUtils;
import com.renritor.emord.utils.LogUtils;
import com.renritor.emord.utils.PreferenceUtil;
import com.renritor.emord.utils.WidgetUtils;
import com.renritor.emord.view.InterceptEventRelativeLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailedActivity extends Activity implements OnClickListener{
	/**
	 * Values for isFromWhichActivity; back navigation from the collapsed page reopens MainActivity
	 * for 0 and simply finishes for 1.
	 */
	public final static int IS_FROM_MAIN_OR_CREATE = 0;
	public final static int IS_FROM_COLLECTION_OR_EDITHISTORY = 1;
	/**
	 * Static, so it is set by actionStart just before the launch and read later by
	 * leftTopBackAndEntityBack.
	 */
	public static int isFromWhichActivity = IS_FROM_MAIN_OR_CREATE;
	private InterceptEventRelativeLayout mDetailContent;
	private LinearLayout mHanziFirst,mHanziSecond;
	private ListView mImageFirst,mImageSecond;
	private List<BQWSentenceBean.BQWSentence> mCommentList;
	private NewDetailCommentAdapter mImageFirstAdapter;
	private ImageButton mBttonBack;
	/**
	 * Shared sentence handed over through a static field rather than the Intent; onCreate
	 * dereferences it at once, so actionStart (or another assignment) must run before this
	 * activity starts. It is replaced later when a list row is confirmed or when EditActivity
	 * returns a result.
	 */
	public static BQWSentenceBean.BQWSentence mSentence;
	private Button mCopyAndShare,mConfirm,mEdit;
	private LinearLayout mCollect;
	private ImageView mCollectImg;
	private TextView mCollectNum;
	private LinearLayout mName;
	private TextView mNameHanzi;
	private TextView mNameImg;
	private LinearLayout mExpandButtonGroup;
	private ImageView mScheme;
	/**
	 * Cleared when a collect request is sent and set again in each response or error callback, so
	 * repeated taps send only one request at a time.
	 */
	private boolean canCollect = true;
	private int mCollectType;
	private LinearLayout mLoadingBackground;
	private ImageView mLoadingFrame;
	private AnimationDrawable anim;
	private long mLoadingStartTime;
	private int mRealLenght;
	/**
	 * 0 shows copy-and-share, collect and the name; 1 shows the expanded lists, the confirm and
	 * edit buttons and the scheme marker.
	 */
	private int mNowPageState = 0;
	private RelativeLayout mIntroduceBackground;
	private ImageView mIntroduceKnow;
	/**
	 * Built in a field initializer, so it uses the looper of the thread constructing the activity,
	 * the UI thread; stopLoadingFrame's worker thread posts here so the animation and overlay
	 * change on the UI thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			anim.stop();
			mLoadingBackground.setVisibility(View.GONE);
		};
	};
	
	private String dataId;
	/**
	 * Cell side in pixels for one character or icon, computed in initView and used to size every
	 * cell, list, button and name glyph; static so other classes can read it.
	 */
	public static int mDetailBqwWidth;
	
	/**
	 * Stores the sentence in the static field, then launches; MainActivity uses
	 * startActivityForResult with request code 66, and the other three callers use a plain start.
	 * Any other context type only sets mSentence and launches nothing.
	 */
	public static void actionStart(Context mContext,BQWSentence sen){
		Intent mIntent = new Intent(mContext,DetailedActivity.class);
		mSentence = sen;
		if(mContext instanceof MainActivity){
			((MainActivity)mContext).startActivityForResult(mIntent, 66);
			isFromWhichActivity = IS_FROM_MAIN_OR_CREATE;
		}else if(mContext instanceof CreateActivity){
			mContext.startActivity(mIntent);
			isFromWhichActivity = IS_FROM_MAIN_OR_CREATE;
		}else if(mContext instanceof MyCollectionActivity) {
			mContext.startActivity(mIntent);
			isFromWhichActivity = IS_FROM_COLLECTION_OR_EDITHISTORY;
		}else if(mContext instanceof EditHistoryActivity) {
			mContext.startActivity(mIntent);
			isFromWhichActivity = IS_FROM_COLLECTION_OR_EDITHISTORY;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GApplication.getApp().addActivity(this);
		setContentView(R.layout.activity_detailed);
		// Must come before initView, which uses this length to decide whether the second row is
		// shown.
		mRealLenght = mSentence.getTxt().length();
		
		initView();
		// First-run tutorial: the preference key starts at 0, is set to 1 here, so the overlay
		// appears only on the first ever visit.
		if (PreferenceUtil.getInstance().getPreferenceInt("IS_FIRST_DETAIL_ONE", 0) == 0) {
			PreferenceUtil.getInstance().setPreferenceInt("IS_FIRST_DETAIL_ONE", 1);
			mIntroduceBackground.setVisibility(View.VISIBLE);
			mIntroduceKnow = (ImageView) findViewById(R.id.iv_know);
			// Bitmaps are kept in fields so onDestroy can recycle them.
			detailBackgroundBitmap1 = LeastMemoryUtils.getBitmapByIdWithDoNothing(R.drawable.introduce_new_detailed_activity_background1);
			Drawable detailBackground1 = LeastMemoryUtils.changeBitmapToDrawable(detailBackgroundBitmap1);
			detailKnowBitmap = LeastMemoryUtils.getBitmapByIdWithDoNothing(R.drawable.introduce_detailed_activity_know);
			Drawable detailKnow = LeastMemoryUtils.changeBitmapToDrawable(detailKnowBitmap);
			mIntroduceKnow.setBackgroundDrawable(detailKnow);
			mIntroduceBackground.setBackgroundDrawable(detailBackground1);
			// An empty click handler on the full overlay absorbs taps so they do not reach the
			// page beneath; only the "know" image closes it.
			mIntroduceBackground.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			mIntroduceKnow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mIntroduceBackground.setVisibility(View.INVISIBLE);
				}
			});
		}
		
		// initData must run before initSentencesData only because both are cheap; the glyph rows
		// read mSentence directly, and the comment list stays empty until the page is expanded.
		initData();
		initSentencesData(true);
		dealShowName();
		setBackground();
	}
	private void initView() {
		// Two thirds of the screen height, minus 10 dp, split into 14 cells. For a 1920 px screen
		// at density 3: 1920 / 3 * 2 = 1280, minus 30 gives 1250, and 1250 / 14 truncates to 89
		// px.
		mDetailBqwWidth = (int) ((GlobalData.SCREEN_HEIGHT / 3 * 2 - 10 * GlobalData.DENSITY)/14);
		mDetailContent = (InterceptEventRelativeLayout) findViewById(R.id.detail_content);
		mHanziFirst = (LinearLayout) findViewById(R.id.hanzi_first);
		mHanziSecond = (LinearLayout) findViewById(R.id.hanzi_second);
		mImageFirst = (ListView) findViewById(R.id.image_first);
		mImageSecond = (ListView) findViewById(R.id.image_second);
		
		mCopyAndShare = (Button) findViewById(R.id.new_detail_copyandshare);
		mCollect = (LinearLayout) findViewById(R.id.new_detail_collect);
		mConfirm = (Button) findViewById(R.id.new_detail_confirm);
		mEdit = (Button) findViewById(R.id.new_detail_edit);
		mExpandButtonGroup = (LinearLayout) findViewById(R.id.expand_button_group);
		mCollectImg = (ImageView) findViewById(R.id.collect_img);
		mCollectNum = (TextView) findViewById(R.id.collect_num);
		mBttonBack = (ImageButton) findViewById(R.id.detail_btn_back);
		mName = (LinearLayout) findViewById(R.id.new_detail_name);
		mNameHanzi = (TextView) findViewById(R.id.new_detail_name_hanzi);
		mNameImg = (TextView) findViewById(R.id.new_detail_name_img);
		mScheme = (ImageView) findViewById(R.id.detail_scheme);
		mLoadingBackground = (LinearLayout) findViewById(R.id.loading_bg);
		mLoadingFrame = (ImageView) findViewById(R.id.loading_frame);
		mIntroduceBackground = (RelativeLayout) findViewById(R.id.introduce_detail);
		
		// All six views share this activity as their listener; onClick tells them apart by their
		// tag strings.
		mDetailContent.setOnClickListener(this);
		mCopyAndShare.setOnClickListener(this);
		mCollect.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
		mEdit.setOnClickListener(this);
		mBttonBack.setOnClickListener(this);
		mImageFirst.setVisibility(View.GONE);
		mImageSecond.setVisibility(View.GONE);
		mConfirm.setVisibility(View.INVISIBLE);
		mEdit.setVisibility(View.INVISIBLE);
		//默认显示悬浮操作栏与下面两个按钮
		mName.setVisibility(View.VISIBLE);
		mCollect.setVisibility(View.VISIBLE);
		mCopyAndShare.setVisibility(View.VISIBLE);
		
		
		//设置图片显示
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(10*mDetailBqwWidth,4*mDetailBqwWidth);
		layoutParams1.addRule(RelativeLayout.BELOW, R.id.hanzi_first);
		layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(10*mDetailBqwWidth,4*mDetailBqwWidth);
		layoutParams2.addRule(RelativeLayout.BELOW, R.id.hanzi_second);
		layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		// Each list is 10 cells wide and 4 cells tall, centred under its glyph row, so about three
		// or four sentences show at once with dividers one fifth of a cell apart.
		mImageFirst.setLayoutParams(layoutParams1);
		mImageSecond.setLayoutParams(layoutParams2);
		mImageFirst.setDividerHeight(mDetailBqwWidth/5);
		mImageSecond.setDividerHeight(mDetailBqwWidth/5);
		//设置底部按钮的高度
		mCopyAndShare.setHeight(mDetailBqwWidth*2);
		// The button is two cells tall and 6.92 cells wide, e.g. 178 × 615 px for an 89 px cell.
		mCopyAndShare.setWidth((int) (mDetailBqwWidth*6.92));
		//设置展开按钮显示
		LayoutParams layoutParams4 = new LayoutParams(mDetailBqwWidth,mDetailBqwWidth);
		// The one-cell scheme marker sits at the top-left corner of the first list and is lifted
		// two thirds of a cell above it.
		layoutParams4.topMargin = -mDetailBqwWidth*2/3;
		layoutParams4.addRule(RelativeLayout.ALIGN_LEFT, R.id.image_first);
		layoutParams4.addRule(RelativeLayout.ALIGN_TOP, R.id.image_first);
		mScheme.setLayoutParams(layoutParams4);
		mScheme.setVisibility(View.INVISIBLE);
		//初始字少于8字时隐藏一行
		if (mRealLenght <= 7) {
			// Seven is the row width used by initSentencesData, so a text of eight or more
			// characters needs the second row.
			mHanziSecond.setVisibility(View.GONE);
		} else {
			mHanziSecond.setVisibility(View.VISIBLE);
		}
		
		// 70 dp of vertical padding in the collapsed state; the expanded state uses 30 dp, and
		// every path back to collapsed restores 70.
		mDetailContent.setPadding(0, (int) (70*GlobalData.DENSITY), 0, (int) (70*GlobalData.DENSITY));
		mImageFirst.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int firstVisiblePosition = view.getFirstVisiblePosition();
				//判断是否滑动停止
				if (scrollState == SCROLL_STATE_IDLE) {
					// Snaps the list after a fling so a whole row sits at the top; confirm reads
					// getFirstVisiblePosition, so this keeps the chosen row aligned with what is
					// seen.
					view.smoothScrollToPosition(firstVisiblePosition);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int scrollState, int arg2, int arg3) {
			}
		});
		mImageSecond.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int firstVisiblePosition = view.getFirstVisiblePosition();
				//判断是否滑动停止
				if (scrollState == SCROLL_STATE_IDLE) {
					view.smoothScrollToPosition(firstVisiblePosition);
				}
			}
			@Override
			public void onScroll(AbsListView view, int scrollState, int arg2, int arg3) {
			}
		});
		// Draws the star and the count from mSentence; it is called again after each collect
		// response and after a row is confirmed.
		initCollect();
	}

	//各类数据的初始化
	private void initData() {
		// Also called from onActivityResult, so a sentence returned by the editor starts in the
		// collapsed state with an empty list.
		mNowPageState = 0;
		mCommentList = new ArrayList<BQWSentenceBean.BQWSentence>();
	}
	
	//处理作者签名（图片、表情）显示
	private void dealShowName() {
		// The signature is drawn at two thirds of a cell, and its text size is that height divided
		// by 1.32 in raw pixels (unit 0). For an 89 px cell, 59 px gives a 44 px text size.
		int nameSize =  mDetailBqwWidth*2/3;
		mNameImg.setText("");
		List<BqwItem> unames = BqwUtils.convertCharByPxHeight(this, mSentence.getUbqname(), nameSize);
		mNameImg.setTextSize(0, (int)(nameSize/1.32));
		mNameHanzi.setTextSize(0, (int)(nameSize/1.32));
		for (int i = 0; i < unames.size(); i++) {
			BqwItem item = unames.get(i);
			// Items whose id contains "sign" are shown by their tag text; the others are shown by
			// their image, and those without an image are skipped.
			if (item.getId().contains("sign")) {
				mNameImg.append(item.getBqwTag());
			}else {
				if (item.getBqwImg() != null) {
					mNameImg.append(item.getBqwImg());
				}
			}
		}
	}
	/**
	 * 显示表情图标
	 * @param isHanziTop 判断自由编辑与复制悬浮框显示文字是否是在上边
	 */
	private void initSentencesData(boolean isHanziTop) {
		// Clears both rows first because this runs again after expanding, confirming and editing.
		mHanziFirst.removeAllViews();
		mHanziSecond.removeAllViews();
		int numCloumn = 7;
		ArrayList<View> list = new ArrayList<View>();
		List<String> txts = new ArrayList<String>();
		char[] charArray = mSentence.getTxt().toCharArray();
		for (char c : charArray) {
			txts.add(c+"");
		}
		// 获得poimg(后台拿来的表情列表),处理它
		String poimg = mSentence.getPoimg();
		List<BqwItem> icons = BqwUtils.convertCharByPxHeight(this, poimg,mDetailBqwWidth);
		// 小于icons表情数量时，以文字为主，反之已icons为主
		int length = 0;
		// Cells are paired by index, so only the shorter of the character list and the icon list
		// is laid out. For example, 9 characters and 10 icons give 9 cells.
		if (txts.size() >= icons.size()) {
			length = icons.size();
		} else {
			length = txts.size();
		}
		// 根据查出的表情个数，计算它们组合成的行数
		int row = (int) Math.ceil((float) length / (float) numCloumn);
		// row等于多少，循环多少次，情况是for（X个changeico），数量大X
		for (int j = 0; j < row; j++) {
			// rowLayout 创建
			LinearLayout layout = new LinearLayout(this);
			// 在X个changeico循环中
			for (int i = j * numCloumn; i < length && i < (j + 1) * numCloumn; i++) {
				View item = View.inflate(this, R.layout.em_item, null);
				TextView text = null;
				TextView icon = null;
				// Swaps which of the two TextViews in the cell holds the character and which holds
				// the icon: the character is on top when collapsed and at the bottom when
				// expanded, so the icons sit next to the lists below.
				if(isHanziTop){
					 text = (TextView) item.findViewById(R.id.itemtext);
					 icon = (TextView) item.findViewById(R.id.itemicon);
				}else{
					 icon = (TextView) item.findViewById(R.id.itemtext);
					 text = (TextView) item.findViewById(R.id.itemicon);
				}
				
				text.setText(txts.get(i));
				text.setTextSize(0, (int)(mDetailBqwWidth/1.32));
				BqwItem bqw = icons.get(i);
				if(bqw.getId().contains("sign")){
					icon.setText(bqw.getBqwTag());
				}else{
					icon.setText(bqw.getBqwImg());
				}
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						mDetailBqwWidth, LayoutParams.WRAP_CONTENT);
				// The index i % 7 is the column inside the row. For example, cell 9 goes to column
				// 2 of row 1.
				layout.addView(item, i%numCloumn,layoutParams);
			}
			// Pads a short second row with an empty view as wide as the missing cells. With 10
			// cells, the second row has 3 items, and the spacer is (7 - 3) × width wide and
			// goes in at index 3.
			if(length < (j + 1) * numCloumn){
				if (j == 1) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							(numCloumn-length%numCloumn) * mDetailBqwWidth, 10);
					View spacer = new View(this);
					layout.addView(spacer, length%numCloumn,layoutParams);
				}
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(layoutParams);
			list.add(layout);
		}
		// list集合中有几个元素，就有几行，把rowLayout加到list中，到此为止
		for (int i = 0; list != null && i < list.size(); i++) {
			View view = list.get(i);
			// 判断view.getParent是否存在
			ViewParent parent = view.getParent();
			// Detaches a row that already has a parent, because addView throws if the view still
			// belongs to another parent.
			if (parent != null) {
				((ViewGroup) parent).removeView(view);
			}
			// 把变形后的字符串显示出来
			if (i == 0) {
				// Only the first two rows are attached, so cells past the fourteenth are built but
				// never shown.
				mHanziFirst.addView(view);
			} else if (i == 1) {
				mHanziSecond.addView(view);
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Every clickable view must carry a tag string holding an integer from 1 to 6;
		// Integer.parseInt throws NumberFormatException for anything else.
		int tag = Integer.parseInt((String) v.getTag());
		switch (tag) {
		case 1:// 扩展表情
			// Expanding only works from the collapsed state, so a second tap while expanded does
			// nothing.
			if (mNowPageState == 0) {
				mDetailContent.setPadding(0, (int) (30*GlobalData.DENSITY), 0, (int) (30*GlobalData.DENSITY));
				mCopyAndShare.setVisibility(View.INVISIBLE);
				mCollect.setVisibility(View.INVISIBLE);
				mName.setVisibility(View.GONE);
				mImageFirst.setVisibility(View.VISIBLE);
				mExpandButtonGroup.setVisibility(View.VISIBLE);
				mConfirm.setVisibility(View.VISIBLE);
				mEdit.setVisibility(View.VISIBLE);
				mScheme.setVisibility(View.VISIBLE);
				if (mRealLenght > 7) {
					mImageSecond.setVisibility(View.VISIBLE);
				}
				// Touches anywhere on the content area are copied into both lists, so they scroll
				// together however the user drags.
				mDetailContent.setOnTouchListener(new OnTouchListener() {
					private float mLastPartY;
					private float mLastY;
					private boolean isUp;
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						//强行获取左右侧操作的事件event坐标
						float x = event.getX();
						// The y coordinate is wrapped to the list height (4 cells), so a touch at
						// any height maps to a point inside the lists. For an 89 px cell, y = 400
						// becomes 400 % 356 = 44.
						float y = event.getY() % (4*mDetailBqwWidth);
						// A negative product means the raw y and the wrapped y moved in opposite
						// directions, i.e. the wrapped value jumped across a multiple of the list
						// height. The UP set here is replaced by DOWN two lines below in the same
						// call, so the lists receive a fresh DOWN at the wrapped point.
						if((mLastY-event.getY()) * (mLastPartY-y) <0){
							event.setAction(MotionEvent.ACTION_UP);
							isUp = true;
							System.out.println("触发了");
						}
						if (isUp) {
							event.setAction(MotionEvent.ACTION_DOWN);
							isUp = false;
						}
						mLastY = event.getY();
						mLastPartY = y;
						event.setLocation(x, y);
						if (mRealLenght > 7) {
							mImageSecond.onTouchEvent(event);
						}
						mImageFirst.onTouchEvent(event);
						// Returning false leaves the event to the content layout as well, so its
						// own click handling still runs.
						return false;
					}
				});
				// Redraws the glyph rows with icons at the bottom, directly above the lists that
				// show other sentences' icons.
				initSentencesData(false);
				mNowPageState = 1;
				// Fetches page 1 each time the page expands, which replaces the previous list
				// contents.
				upDataCommentList(1);
				// Second tutorial, keyed separately, shown the first time the page is ever
				// expanded.
				if (PreferenceUtil.getInstance().getPreferenceInt("IS_FIRST_DETAIL_TWO", 0) == 0) {
					PreferenceUtil.getInstance().setPreferenceInt("IS_FIRST_DETAIL_TWO", 1);
					mIntroduceBackground.setVisibility(View.VISIBLE);
					mIntroduceKnow = (ImageView) findViewById(R.id.iv_know);
					detailBackgroundBitmap2 = LeastMemoryUtils.getBitmapByIdWithDoNothing(R.drawable.introduce_new_detailed_activity_background2);
					Drawable detailBackground1 = LeastMemoryUtils.changeBitmapToDrawable(detailBackgroundBitmap2);
					detailKnowBitmap = LeastMemoryUtils.getBitmapByIdWithDoNothing(R.drawable.introduce_detailed_activity_know);
					Drawable detailKnow = LeastMemoryUtils.changeBitmapToDrawable(detailKnowBitmap);
					mIntroduceKnow.setBackgroundDrawable(detailKnow);
					mIntroduceBackground.setBackgroundDrawable(detailBackground1);
					mIntroduceBackground.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					mIntroduceKnow.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							mIntroduceBackground.setVisibility(View.INVISIBLE);
						}
					});
				}
				System.out.println("展开列表");
			}
			break;
		case 2:// 复制分享
			Intent intent = new Intent(this, CopyAndShareActivity.class);
			// The copy screen receives the text, the icon string and the id as extras.
			intent.putExtra("BQW_TXT", mSentence.getTxt());
			intent.putExtra("BQW_TAG", mSentence.getPoimg());
			intent.putExtra("BQW_ID", mSentence.getId());
			startActivity(intent);
			MobclickAgent.onEvent(this,"btn_msg_share");
			System.out.println("复制分享");
			break;
		case 3:// 收藏
			// A tap while a request is pending is ignored.
			if (canCollect) {
				canCollect = false;
				sendCollectToServer();
			}
			System.out.println("收藏");
			break;
		case 4:// 确定选中,或者自由编辑除外的数据
			int firstVisiblePosition2 = mImageFirst.getFirstVisiblePosition();
			// Uses the first visible row of the expanded list as the new sentence only when that
			// row is inside the comment list. Otherwise, including when the list is empty, the
			// current sentence goes to the editor instead, and the page stays expanded.
			if (firstVisiblePosition2 < mCommentList.size()) {
				//重置当前页面状态为复制分享收藏
				mNowPageState = 0;
				// Restores the same collapsed layout that leftTopBackAndEntityBack uses, but also
				// swaps in the chosen sentence.
				mImageFirst.setVisibility(View.GONE);
				mImageSecond.setVisibility(View.GONE);
				mCopyAndShare.setVisibility(View.VISIBLE);
				mCollect.setVisibility(View.VISIBLE);
				mName.setVisibility(View.VISIBLE);
				mExpandButtonGroup.setVisibility(View.INVISIBLE);
				mScheme.setVisibility(View.INVISIBLE);
				mDetailContent.setPadding(0, (int) (70*GlobalData.DENSITY), 0, (int) (70*GlobalData.DENSITY));
				//得到当前listview中第一个item的索引,刷新界面时(首次载入时)为0，滑动之后发生改变
				int firstVisiblePosition = mImageFirst.getFirstVisiblePosition();
				//初始mSentence为当前实际item
				mSentence = (BQWSentence) mImageFirst.getItemAtPosition(firstVisiblePosition);
				initSentencesData(true);
				dealShowName();
				initCollect();
			} else {
				// The editor receives the current text and icons; onActivityResult handles the
				// result only for request code 88.
				EditActivity.actionStartEdit(this, mSentence.getTxt(),mSentence.getPoimg());
			}
			System.out.println("确定");
			break;
		case 5:// 自由编辑
			EditActivity.actionStartEdit(this, mSentence.getTxt(),mSentence.getPoimg());
			System.out.println("自由编辑");
			break;
		case 6:// 左上键返回或实体返回
			leftTopBackAndEntityBack();
			break;
		}
	}
	//左上键返回或实体返回 左返回处理
		private void leftTopBackAndEntityBack() {
			// In the collapsed state, back leaves the page. Callers from main or create get a new
			// MainActivity started and this activity stays on the stack; collection and history
			// callers simply finish.
			if(mNowPageState == 0){
				if (isFromWhichActivity == IS_FROM_MAIN_OR_CREATE) {
					Intent intent2 = new Intent(this,MainActivity.class);
					startActivity(intent2);
				} else {
					finish();
				}
			}else if(mNowPageState == 1){
				// In the expanded state, back only collapses the layout and keeps the current
				// sentence and list.
				mDetailContent.setPadding(0, (int) (70*GlobalData.DENSITY), 0, (int) (70*GlobalData.DENSITY));
				mScheme.setVisibility(View.INVISIBLE);
				mImageFirst.setVisibility(View.GONE);
				mImageSecond.setVisibility(View.GONE);
				mCopyAndShare.setVisibility(View.VISIBLE);
				mCollect.setVisibility(View.VISIBLE);
				mExpandButtonGroup.setVisibility(View.INVISIBLE);
				mName.setVisibility(View.VISIBLE);
				mNowPageState = 0;
			}
					
		}
	/**
	 * 显示更多评论
	 */
	private void upDataCommentList(int position) {
		// The overlay stays visible until stopLoadingFrame runs from the response or error
		// callback.
		startLoadingFrame();
		dataId = mSentence.getId();
		// The page is fixed at 1; position only decides whether the list is cleared first.
		String url = "http://service.example/index.php/home/index/pocomm?poid="+dataId+"&page=1";
		LogUtils.i(url);
		// Clearing happens before the request is queued, so the list is empty while the request is
		// in flight.
		if (position == 1) {
			mCommentList.clear();
		}
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
					}

					@Override
					public void onResponse(int reqId, String response) {
						// The service returns the literal text "null" when there are no results;
						// then the list is left as it is.
						if ("null".equals(response)) {
						} else {
							List<BQWSentence> list = JSON.parseArray(response,BQWSentence.class);
							// Only responses carrying request id 3, set on this request below, are
							// handled.
							if(reqId == 3){
								if (position == 1) {
									for (int i = 0; i < list.size(); i++) {
										// Labels on the first page start at 2. For example, three
										// results are labelled 2, 3 and 4.
										list.get(i).setPositionLabel(i + 2);
									}
								}else {
									int startIndex = mCommentList.size();
									for (int i = startIndex; i < list.size() + startIndex; i++) {
										list.get(i).setPositionLabel(i + 1);
									}
								}
								mCommentList.addAll(list);
								
								// Drops the entry with the same id as the shown sentence, so it is
								// not listed as one of its own alternatives. If several entries
								// match, only the last one is removed.
								BQWSentenceBean.BQWSentence repeatData = null;
								for (BQWSentenceBean.BQWSentence bqwSentence : mCommentList) {
									if (bqwSentence.getId().equals(mSentence.getId())) {
										repeatData = bqwSentence;
									}
								}
								mCommentList.remove(repeatData);
								
								// Both adapters share the same mCommentList and the shown
								// sentence's icons; the boolean tells each adapter which row it
								// renders, and the second list gets one only when the text has a
								// second row.
								mImageFirstAdapter = new NewDetailCommentAdapter(mCommentList,GApplication.getApp(),mSentence.getPoimg(),true);
								mImageFirst.setAdapter(mImageFirstAdapter);
								if (mRealLenght > 7) {
									NewDetailCommentAdapter mImageSecondAdapter = new NewDetailCommentAdapter(mCommentList,GApplication.getApp(),mSentence.getPoimg(),false);
									mImageSecond.setAdapter(mImageSecondAdapter);
								}
								stopLoadingFrame();
								LogUtils.i("请求id"+dataId+";请求结果"+response);
								LogUtils.i(mCommentList.size()+"");
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {}
					
					@Override
					public void onErrorResponse(int reqId, VolleyError error) {
						stopLoadingFrame();
						WidgetUtils.showTextToast("获取数据失败，请检查网络是否正常！");
					}
				});
		// This id is what the response callback checks against 3.
		stringRequest.setmRequestId(3);
		GApplication.getApp().getNewRequestQueue().add(stringRequest);
	}
	/**
	 * 向服务器发送收藏或不收藏的协议请求
	 */
	private void sendCollectToServer() {
		String url = null;
		// Toggles the state: a collected sentence (1) sends type 0 to uncollect, and an
		// uncollected one (0) sends type 1. mCollectType remembers which was sent so the response
		// knows which way to adjust the count.
		if (mSentence.getCollect() == 1) {
			url = "http://service.example/home/index/collectpo?poid="+mSentence.getId()+"&type=0";
			mCollectType = 0;
		}else if(mSentence.getCollect() == 0){
			url = "http://service.example/home/index/collectpo?poid="+mSentence.getId()+"&type=1";
			mCollectType = 1;
		}
		JsonRequest<JSONObject> request = new JsonObjectRequest(Request.Method.GET, url,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(int reqId, JSONObject response) {}

					@Override
					public void onResponse(JSONObject response) {
						// ret 0 means success. The local count moves by one in the direction sent,
						// for example 12 becomes 13 on collect, and the flag and star are redrawn;
						// any other ret leaves the state unchanged.
						try {
							// ret==0 服务器成功接收收藏信息时 过程
							if (response.getInt("ret") == 0
									&& mCollectType == 1) {
								mSentence.setCollectcount(mSentence.getCollectcount() + 1);
								mSentence.setCollect(mCollectType);
								initCollect();
								WidgetUtils.showTextToast("收藏成功");
							} else if (response.getInt("ret") == 0
									&& mCollectType == 0) {
								mSentence.setCollectcount(mSentence.getCollectcount() - 1);
								mSentence.setCollect(mCollectType);
								initCollect();
								WidgetUtils.showTextToast("取消收藏成功");
							} else {
								WidgetUtils.showTextToast("收藏失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Re-enables the button even when parsing the response throws.
						canCollect = true;
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtils.e(error.getMessage());
						WidgetUtils.showTextToast("无法从服务器端获取数据");
						canCollect = true;
					}
					@Override
					public void onErrorResponse(int reqId, VolleyError error) {
						WidgetUtils.showTextToast("无法从服务器端获取数据");
						canCollect = true;
					}
				});
		GApplication.getApp().getNewRequestQueue().add(request);
	}
	
	//收藏初始化
	private void initCollect() {
		System.out.println(mSentence.getCollectcount());
		// The count is shown as is; orange and a filled star mean collected, brown and an outline
		// star mean not collected.
		mCollectNum.setText(mSentence.getCollectcount() + "");
		if (mSentence.getCollect() == 1) {
			mCollectImg.setImageResource(R.drawable.new_detail_activity_collect_star_collected);
			mCollectNum.setTextColor(0xFFF05922);
		} else {
			mCollectImg.setImageResource(R.drawable.new_detail_activity_collect_star);
			mCollectNum.setTextColor(0xFF815F44);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the editor's result for request code 88 with RESULT_OK is handled; the result must
		// carry the new sentence under the key "BQWSentence".
		if (requestCode == 88
				&& resultCode == RESULT_OK) {
			mSentence = (BQWSentence) data.getSerializableExtra("BQWSentence");
			mRealLenght = mSentence.getTxt().length();
			// initView runs again to rebuild sizes, visibility and the second row for the new
			// length, so the page returns to its collapsed layout.
			initView();
			initData();
			initSentencesData(true);
			dealShowName();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The hardware back key goes through the same state-aware handler as the top-left button
		// and is always consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			leftTopBackAndEntityBack();
			result =  true;
		}else {
			result =  super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	public void startLoadingFrame(){
		mLoadingBackground.setVisibility(View.VISIBLE);
		// The ImageView's drawable must be an AnimationDrawable or this cast throws. Stopping
		// before starting makes the animation restart from its first frame even if it is already
		// running.
		anim = (AnimationDrawable) mLoadingFrame.getDrawable();
		anim.stop();
		anim.start();
	}
	public void stopLoadingFrame(){
		// anim is null only if startLoadingFrame has never run, in which case there is no overlay
		// to hide.
		if (anim != null) {
			new Thread(){
				public void run() {
					// Waits about 1200 ms from this call, counted on a new thread, so the overlay
					// is visible for at least that long after a fast response.
					mLoadingStartTime = System.currentTimeMillis();
					while (true) {
						if (System.currentTimeMillis() - mLoadingStartTime >= 1200) {
							break;
						}
					}
					// The handler stops the animation and hides the overlay on the UI thread; the
					// message code is not read.
					mHandler.sendEmptyMessage(1);
				};
			}.start();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		GApplication.getApp().removeActivity(this);
		// Only tutorial bitmaps that were actually loaded are recycled; each of the three fields
		// stays null unless its tutorial was shown.
		if (detailBackgroundBitmap1 != null) {
			detailBackgroundBitmap1.recycle();
		}
		if (detailKnowBitmap != null) {
			detailKnowBitmap.recycle();
		}
		if (detailBackgroundBitmap2 != null) {
			detailBackgroundBitmap2.recycle();
		}
	}
	private Bitmap detailBackgroundBitmap1;
	private Bitmap detailKnowBitmap;
	private  Bitmap detailBackgroundBitmap2;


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
	private void setBackground() {
		RelativeLayout mBackground = (RelativeLayout) findViewById(R.id.activity_detailed);
		// Loads the page background in ARGB_4444, which uses two bytes per pixel instead of four.
		Bitmap squareFragmentBackground = LeastMemoryUtils.getBitmapByIdAndConfig(R.drawable.main_activity_background,Bitmap.Config.ARGB_4444);
		Drawable squareFragmentDrawable = LeastMemoryUtils.changeBitmapToDrawable(squareFragmentBackground);
		mBackground.setBackgroundDrawable(squareFragmentDrawable);
		// The size is logged in whole megabytes, because both divisions are integer divisions.
		System.out.println("首页背景图片大小为："+squareFragmentBackground.getByteCount()/1024/1024);
	}
}
