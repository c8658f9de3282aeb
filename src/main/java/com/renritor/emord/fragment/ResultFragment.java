/*
 * Shows a result screen that pairs each character of the BQW_TXT intent extra with an emoticon or
 * plain token parsed from the BQW_TAG extra, and lets the user replace those tokens. initData
 * reads both extras, and initEvent then walks the two strings together to build one tappable cell
 * per character. Tapping a cell selects it and fills a small grid from a per-character adapter
 * cache; a missing entry is built on a worker thread and handed back through the Handler. The
 * change button fills any missing cache entries on the calling thread and picks a random candidate
 * for every character. Selection lives in a static field, and registered listeners are told when
 * either keyboard is shown or hidden.
 */
package com.renritor.emord.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renritor.emord.GApplication;
import com.renritor.emord.R;
import com.renritor.emord.adapter.FloatViewPagerAdapter;
import com.renritor.emord.adapter.MinKeyboardAdapter;
import com.renritor.emord.dbmaster.DBManager;
import com.renritor.emord.dbmaster.EmotionBean;
import com.renritor.emord.utils.HanZiToPinYinUtils;
import com.renritor.emord.utils.NetUtils;
import com.renritor.emord.utils.ParseMsgUtils;
import com.renritor.emord.view.CustomWrapViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 编辑结果页
 */
public class ResultFragment extends Fragment {
	private View mRootView;
	private LinearLayout mContent;
	private TextView mMessageInfo;
	private LinearLayout mIconLayout;
	private LinearLayout mMinKeyboardLayout;
	private LinearLayout mBigKeyboardLayout;
	private TextView mChangeBqwBtn;
	private static final int UPDATE_MIN_ICON = 1;
	/**
	 * Created with no Looper argument, so it delivers messages on the thread that constructs the
	 * fragment, where the grid view may be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		// A lookup that ends after another character was picked leaves that one's grid.
		if (msg.what == UPDATE_MIN_ICON && msg.arg1 == mItemClickPosition) {
			setMinKeyboardAdapter((BaseAdapter)msg.obj);
		}
	}
	}; 
	/**
	 * Static, so every instance shares it: -1 means no cell is selected, otherwise it is the index
	 * of the highlighted character.
	 */
	private static int mItemClickPosition = -1;
	private List<TextView> mTxtList;
	private List<TextView> mIconList;
	private List<LinearLayout> mTxtAndIconList;
	private Random mRandom;
	private String bqwTxt,bqwTag;
	DBManager mDBManager;
	FloatViewPagerAdapter mBigKeyboardAdapter;
	private LinearLayout mShowOrHideBtn;
	private GridView mMinGridView;//gridview
	private CustomWrapViewPager mBigViewPager;//可包裹内容的viewpager

	private OnMinKeyboardChangeListener mMinkeyboardChangeListener;
	private OnBigKeyboardChangeListener mBigKeyboardChangeListener;
	/**
	 * One slot per character, indexed like bqwTxt and null until that character's candidates are
	 * first queried; slots are filled both from the worker thread in itemClick and from
	 * onBqwChangeClick.
	 */
	private MinKeyboardAdapter[] mCandidateCache; //缓存每个gridview
	private RadioGroup mRadioGroup;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_result, container, false);
		initData();
		initView();
		initEvent();
		return mRootView;
	}

	private void initData() {
		Intent mIntent = getActivity().getIntent();
		bqwTxt = mIntent.getStringExtra("BQW_TXT");
		bqwTag = mIntent.getStringExtra("BQW_TAG");
		
		mDBManager = new DBManager(getActivity());
		mTxtList = new ArrayList<TextView>();
		mIconList = new ArrayList<TextView>();
		mTxtAndIconList = new ArrayList<LinearLayout>();
		// Both extras must be present, and bqwTxt's length fixes the size of the cache and the
		// number of cells.
		mCandidateCache = new MinKeyboardAdapter[bqwTxt.length()]; //初始化
		// Reset here because the static field can still hold a selection left by an earlier
		// instance.
		mItemClickPosition = -1;
	}

	private void initView() {
		mContent = (LinearLayout) mRootView.findViewById(R.id.content);
		mMessageInfo = (TextView) mRootView.findViewById(R.id.message_info);
		mIconLayout = (LinearLayout) mRootView.findViewById(R.id.icon_layout);
		mMinKeyboardLayout = (LinearLayout) mRootView
		.findViewById(R.id.min_keyboard_layout);
		mChangeBqwBtn = (TextView) mRootView.findViewById(R.id.change_bqw_btn);
		mMinGridView = (GridView) mRootView.findViewById(R.id.icon_grid);
		mShowOrHideBtn = (LinearLayout) mRootView.findViewById(R.id.btn_show_or_back);
		mBigKeyboardLayout = (LinearLayout) mRootView.findViewById(R.id.big_keyboard_layout);
		mBigViewPager = (CustomWrapViewPager) mRootView.findViewById(R.id.big_keyboard_viewpager);
		mRadioGroup = (RadioGroup) mRootView.findViewById(R.id.result_frag_radiogroup);
		mBigKeyboardAdapter = new FloatViewPagerAdapter(getActivity(),
				mBigViewPager,bqwTxt,mIconList,mRadioGroup);
		mBigViewPager.setAdapter(mBigKeyboardAdapter);
		mBigViewPager.setCurrentItem(1);
	}

	@SuppressLint("InflateParams")
	private void initEvent() {
		mShowOrHideBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView txtview = (TextView) mShowOrHideBtn.findViewById(R.id.show_or_back_txt);
				Animation roate;
				// The button's own label is the state: if it reads show_all, the big keyboard is
				// expanded; otherwise it is collapsed.
				if (getResources().getString(R.string.show_all).equals(txtview.getText().toString())) {
					mMessageInfo.setVisibility(View.GONE);
					mMinKeyboardLayout.setVisibility(View.GONE);
					mBigKeyboardLayout.setVisibility(View.VISIBLE);
					txtview.setText(getResources().getString(R.string.pack_up));
					roate = AnimationUtils.loadAnimation(getActivity(), R.anim.image_rotate_up);
					if (mBigKeyboardChangeListener != null) {
						mBigKeyboardChangeListener.bigKeyboardChange(true);
					}
				}else{
					// Clears the previous rotation so the down animation starts from a clean
					// state.
					mShowOrHideBtn.findViewById(R.id.rotate_img).clearAnimation();
					mMessageInfo.setVisibility(View.VISIBLE);
					mMinKeyboardLayout.setVisibility(View.VISIBLE);
					mBigKeyboardLayout.setVisibility(View.GONE);
					//分别执行箭头显示效果
					roate = AnimationUtils.loadAnimation(getActivity(), R.anim.image_rotate_down);
					txtview.setText(getResources().getString(R.string.show_all));
					if (mBigKeyboardChangeListener != null) {
						mBigKeyboardChangeListener.bigKeyboardChange(false);
					}
				}
				mShowOrHideBtn.findViewById(R.id.rotate_img).startAnimation(roate);

			}
		});
		mTxtList.clear();
		mIconList.clear();
		ItemOnClickImpl listener = new ItemOnClickImpl();
		// i steps through bqwTxt while pos steps through bqwTag, and each character consumes one
		// plain char or a whole [e]...[/e] block. For "[e]12[/e]b": at pos 0 the block ends at
		// index 5, so the token is "[e]12[/e]" and pos becomes 9; next, "b" is taken and pos
		// becomes 10. bqwTag must therefore hold at least one token per character.
		for (int i = 0,pos = 0; i < bqwTxt.length(); i++) {
			String tag;
			// With fewer than three chars left, the tail is taken so substring never runs past the
			// end.
			if (pos+3>=bqwTag.length()) {
				tag = bqwTag.substring(pos);
			}else{
				tag = bqwTag.substring(pos,pos+3);
			}
			String token;
			if ("[e]".equals(tag)) {
				int end = bqwTag.indexOf("[/e]", pos+2);
				token = bqwTag.substring(pos,end+4);
				pos = end + 4;
			}else{
				token = bqwTag.substring(pos,++pos);
			}
			SpannableStringBuilder sp = ParseMsgUtils.convetToHtml(token, getActivity());
			LinearLayout ll = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
					R.layout.em_item, null);
			TextView itemtext = (TextView) ll.findViewById(R.id.itemtext);
			mTxtList.add(itemtext);
			TextView itemicon = (TextView) ll.findViewById(R.id.itemicon);
			mIconList.add(itemicon);
			// Each icon view's tag carries the token it currently shows, which getSelectedBqwTag
			// reads back.
			itemicon.setTag(token);
			// The cell's tag is its character index, which ItemOnClickImpl unboxes to route the
			// tap.
			ll.setTag(Integer.valueOf(i));
			ll.setOnClickListener(listener);
			itemtext.setText(bqwTxt.subSequence(i, i + 1));
			itemicon.setText(sp);
			LinearLayout.LayoutParams cellLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Gives every cell a 5dp margin on its left and right.
			cellLayoutParams.setMargins(NetUtils.dip2px(GApplication.getApp(), 5), 0, NetUtils.dip2px(GApplication.getApp(), 5), 0);
			ll.setLayoutParams(cellLayoutParams);
			mTxtAndIconList.add(ll);
			mContent.addView(ll);
		}
		mChangeBqwBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onBqwChangeClick();
			}
		});
	}

	/**
	 * Tapping the already selected cell deselects it and restores the edit view; tapping any other
	 * cell highlights it, moves the selection and loads its candidates.
	 */
	private void itemClick(int position) {
		if (position == mItemClickPosition) {
			MobclickAgent.onEvent(getActivity(), "act_edit");
			mMessageInfo.setVisibility(View.VISIBLE);
			mIconLayout.setVisibility(View.GONE);
			mChangeBqwBtn.setVisibility(View.VISIBLE);
			if (mMinkeyboardChangeListener != null) {
				mMinkeyboardChangeListener.minKeyboaedChange(false);
			}
			if (mBigKeyboardChangeListener != null) {
				mBigKeyboardChangeListener.bigKeyboardChange(false);
			}
			restoreItem(position);
			mItemClickPosition = -1;
		} else {
			MobclickAgent.onEvent(getActivity(), "act_changeimg");
			mChangeBqwBtn.setVisibility(View.GONE);
			if (mMinkeyboardChangeListener != null) {
				mMinkeyboardChangeListener.minKeyboaedChange(true);
			}
			mTxtAndIconList
			.get(position)
			.setBackgroundResource(
					R.drawable.edit_and_create_activity_item_foot);
			// Only one cell stays highlighted, so the previous selection loses its background.
			if (mItemClickPosition != -1 && mItemClickPosition != position) {
				restoreItem(mItemClickPosition);
			}
			mItemClickPosition = position;
			
			mBigKeyboardAdapter.updateFirstPageItem();
			
			//从缓存中加载icon
			if (mCandidateCache[position] != null) {
				setMinKeyboardAdapter(mCandidateCache[position]);
			} else {
			// The pinyin lookup and database query run off the UI thread; the result is cached and
			// posted with its position in arg1 so the Handler can drop it if the selection moved
			// meanwhile.
			new Thread() {
				@Override
				public void run() {
					// The character's pinyin is the query key for its candidate emoticons.
					String input = HanZiToPinYinUtils.toPinYinNullNone(bqwTxt.charAt(position));
					List<EmotionBean> allEmotions = mDBManager.queryEmotion(input);
					MinKeyboardAdapter minkeyboardAdapter = new MinKeyboardAdapter(getActivity(), 0, 0, allEmotions, mIconList.get(position));
					mCandidateCache[position] = minkeyboardAdapter;
					Message msg = Message.obtain();
					msg.what = UPDATE_MIN_ICON;
					msg.obj = minkeyboardAdapter;
					msg.arg1 = position;
					handler.sendMessage(msg);
					}
				}.start();
			}
			// The icon area appears at once, and on a cache miss the grid fills when the Handler
			// delivers the adapter.
			mIconLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void setMinKeyboardAdapter(BaseAdapter adapter) {
		mMinGridView.setAdapter(adapter);
	}

	class ItemOnClickImpl implements OnClickListener {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			itemClick(position);
		}

	}

	/**
	 * Static, so callers can read the selection without an instance; returns -1 when nothing is
	 * selected.
	 */
	public static int getCurrentSelectedPosition() {
		return mItemClickPosition;
	}
	
	private void restoreItem(int position) {
		// Ignores positions past the end of the cell list.
		if (position <= mTxtList.size() - 1) {
			mTxtAndIconList.get(position).setBackgroundDrawable(null);
		}
	}

	/**
	 * Unlike itemClick, any uncached character is queried here on the calling thread, so every
	 * character gets an adapter before a pick is made.
	 */
	private void onBqwChangeClick() {
		if (mRandom == null) {
			// Created once and reused on later presses.
			mRandom = new Random();
		}
		MinKeyboardAdapter minkeyboardAdapter;
		for (int i = 0; i < bqwTxt.length(); i++) {
			if (mCandidateCache[i] == null) {
				String input = HanZiToPinYinUtils.toPinYinNullNone(bqwTxt.charAt(i));
				List<EmotionBean> allEmotions = mDBManager.queryEmotion(input);				
				minkeyboardAdapter = new MinKeyboardAdapter(getActivity(), 0, 0, allEmotions, mIconList.get(i));
				mCandidateCache[i] = minkeyboardAdapter;
			}
			int count = mCandidateCache[i].getCount();
			// Characters with no candidates keep their current token.
			if (count > 0) {
				// Wraps the chosen code in the same [e]...[/e] form that initEvent parses, so a
				// code "12" becomes "[e]12[/e]".
				String tag = "[e]"
						+ ((EmotionBean) mCandidateCache[i].getItem(mRandom
								.nextInt(count))).code + "[/e]";
				SpannableStringBuilder sp = mCandidateCache[i].getSpannableStringBuilder(tag);
				mIconList.get(i).setText(sp);
				mIconList.get(i).setTag(tag);
			}
		}
	}

	/**返回每个字当前对应的表情标签*/
	public List<String> getSelectedBqwTag() {

		List<String> list = new ArrayList<String>();
		for (int i = 0; i < mIconList.size(); i++) {
			// Every icon view's tag is set in initEvent, so each entry is that character's current
			// token.
			list.add(mIconList.get(i).getTag().toString());
		}
		return list;
	}

	/**
	 * Called with true when a cell is selected and the small grid opens, and false when the
	 * selected cell is tapped again.
	 */
	public interface OnMinKeyboardChangeListener{
		public void minKeyboaedChange(boolean isShow);
	}

	public void setOnMinkeyboardChangeListener(OnMinKeyboardChangeListener listener){
		mMinkeyboardChangeListener = listener;
	}

	/**
	 * Called with true when the big keyboard is expanded and false when it is collapsed or the
	 * selected cell is tapped again.
	 */
	public interface OnBigKeyboardChangeListener{
		public void bigKeyboardChange(boolean isShow);
	}

	public void setOnBigKeyboardChangeListener(OnBigKeyboardChangeListener listener){
		mBigKeyboardChangeListener = listener;
	}

}
