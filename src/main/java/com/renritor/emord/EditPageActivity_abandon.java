/*
 * Edits a sentence in which each character carries one emoticon code. setTitleContent splits the
 * tag string into one code per character and builds a header row of character and icon cells. A
 * click on a cell selects that position, and a pick from the pager adapter replaces that cell's
 * icon and its tag. getSelectedTag joins the cell tags back into one string. On exit the activity
 * asks whether to save whenever that string differs from the tag it opened with and the static
 * isStored flag is false.
 */
package com.renritor.emord;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renritor.emord.adapter.EditViewPagerAdapter;
import com.renritor.emord.utils.BqwUtil;
import com.renritor.emord.utils.GlobalData;
import com.renritor.emord.utils.NetUtils;
import com.renritor.emord.utils.ParseMsgUtils;
import com.renritor.emord.utils.ShareUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑页面Activity
 */
public class EditPageActivity_abandon extends Activity {

	/**
	 * Text and tag are set from the intent extras and then replaced by each setTitleContent call.
	 */
	private String mBqwTxt;
	private String mBqwTag;
	/**
	 * Tag as it was at launch, compared with getSelectedTag on exit to detect edits.
	 */
	private String mRawBqwTag;
	private LinearLayout mHeadContent;

	private List<TextView> mTxtList;
	private List<TextView> mIconList;
	private EditViewPagerAdapter mAdapter;
	private ViewPager mViewPager;
	private RadioButton[] mRadioButton;
	private LinearLayout mCircleLayout;
	/**
	 * Index of the selected header cell; it starts at 0.
	 */
	private int mItemClickPosition = 0;

	private EditViewPagerAdapter.ItemClickListener mListener;

	/**
	 * Static, so it is shared by all instances; it is set by copy or save and cleared by
	 * exitActivity.
	 */
	public static boolean isStored = false;

	/**
	 * Activity跳转的静态方法
	 * 
	 * @param context
	 *            Activity上下文
	 */
	public static void actionStart(Context context, String bqwTxt,
			String bqwTag, int where) {
		// Casts the context to DetailedActivity, so only that activity can launch this screen,
		// with request code 66.
		Intent intent = new Intent(context, EditPageActivity_abandon.class);
		intent.putExtra("BQW_TXT", bqwTxt);
		intent.putExtra("BQW_TAG", bqwTag);
		((DetailedActivity) context)
				.startActivityForResult(intent, 66);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editpage);

		initData();
		initView();

		MobclickAgent.onEvent(GApplication.getApp(), "act_edit");// 进编辑页统计
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mBqwTxt = getIntent().getStringExtra("BQW_TXT");
		mBqwTag = getIntent().getStringExtra("BQW_TAG");

		mTxtList = new ArrayList<TextView>();
		mIconList = new ArrayList<TextView>();

		mRawBqwTag = mBqwTag;
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// 标题部分的静态控件
		mHeadContent = (LinearLayout) findViewById(R.id.bqw_title_layout);
		// Clicking the header area selects the first character.
		LinearLayout ll_horizontal_parent = (LinearLayout) findViewById(R.id.ll_horizontal_parent);
		ll_horizontal_parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				itemClick(0);
			}
		});
		// Must follow initData, because it fills the lists created there.
		setTitleContent(mBqwTxt, mBqwTag);

		// viewPager部分的静态控件
		mViewPager = (ViewPager) findViewById(R.id.big_keyboard_viewpager);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		mRadioButton = new RadioButton[radioGroup.getChildCount()];
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			mRadioButton[i] = (RadioButton) radioGroup.getChildAt(i);
		}
		mCircleLayout = (LinearLayout) findViewById(R.id.circle_layout);
		// The adapter is given the radio group and circle layout as well as the pager and text.
		mAdapter = new EditViewPagerAdapter(this, mBqwTxt, mViewPager,
				radioGroup, mCircleLayout);
		mAdapter.setOnItemClickListener(new EditViewPagerAdapter.ItemClickListener() {
			@Override
			public void onItemClick(View item) {
				// A pick in the pager replaces the icon of the selected cell.
				changeBqwImg((TextView) item);
			}
		});
		if (mListener != null) {
			mAdapter.setOnItemClickListener(mListener);
		}
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);
	}

	/**
	 * 保持屏幕旋转的时候数据不丢失
	 */
	@Override
	protected void onSaveInstanceState(Bundle saveInstanceState) {
		super.onSaveInstanceState(saveInstanceState);
		// Saves only the text and tag strings; onRestoreInstanceState reads them back.
		saveInstanceState.putString("BQW_TXT", mBqwTxt);
		saveInstanceState.putString("BQW_TAG", mBqwTag);
	}

	/**
	 * 恢复数据
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mBqwTxt = savedInstanceState.getString("BQW_TXT");
		mBqwTag = savedInstanceState.getString("BQW_TAG");
	}

	public void changeBqwImg(TextView textView) {
		mIconList.get(mItemClickPosition).setText(textView.getText());
		// The tag holds the raw code that getSelectedTag reads back.
		mIconList.get(mItemClickPosition).setTag(textView.getTag());
	}

	public String getSelectedTag() {
		StringBuilder builder = new StringBuilder();
		TextView item;
		for (int i = 0; i < mIconList.size(); i++) {
			item = mIconList.get(i);
			// Example: cells tagged "a" and "[e]x[/e]" give "a[e]x[/e]".
			builder.append(item.getTag());
		}
		return builder.toString();
	}

	public void itemClick(int clickPosition) {
		// Clears the previous cell's highlight (black text, no background) before highlighting the
		// new one in red.
		if (mItemClickPosition != -1) {
			cancelClickEffect(mItemClickPosition);
		}
		mTxtList.get(clickPosition).setTextColor(Color.RED);
		mIconList.get(clickPosition).setBackgroundResource(
				R.drawable.edit_button_bg_normal);

		mItemClickPosition = clickPosition;
	}

	class ItemOnClickImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The row's tag is its character index, set in setTitleContent.
			int clickPosition = (Integer) v.getTag();
			itemClick(clickPosition);
			// After the selection changes, the adapter's first page is refreshed and shown.
			mAdapter.updateFirstPageItem();
			mViewPager.setCurrentItem(0);
		}
	}

	public void cancelClickEffect(int positon) {
		mTxtList.get(positon).setTextColor(Color.BLACK);
		mIconList.get(positon).setBackgroundDrawable(null);
	}

	public void setTitleContent(String bqwTxt, String bqwPoimg) {
		mBqwTxt = bqwTxt;
		mBqwTag = bqwPoimg;
		int beginPositon = 0;
		int endPositon = beginPositon;
		String head;
		mIconList.clear();
		mTxtList.clear();
		mHeadContent.removeAllViews();

		// Requires one code per character, with each "[e]" closed by "[/e]", or substring throws.
		for (int i = 0; i < bqwTxt.length(); i++) {
			if (beginPositon + 3 >= bqwPoimg.length()) {
				head = bqwPoimg.substring(beginPositon);
			} else {
				head = bqwPoimg.substring(beginPositon, beginPositon + 3);
			}

			String iconItemStr;
			if ("[e]".equals(head)) {
				// Example: tag "a[e]12[/e]" with text "xy": at i=0 the head is "a[e", giving code
				// "a" and begin=1; at i=1 the head is "[e]", indexOf finds the close at 6, giving
				// code "[e]12[/e]" and begin=10.
				endPositon = bqwPoimg.indexOf("[/e]", beginPositon + 2);
				iconItemStr = bqwPoimg.substring(beginPositon, endPositon + 4);
				beginPositon = endPositon + 4;
			} else {
				endPositon = beginPositon + 1;
				iconItemStr = bqwPoimg.substring(beginPositon, endPositon);
				beginPositon = endPositon;
			}
			SpannableStringBuilder imgSpan = ParseMsgUtils.convetToHtml(
					iconItemStr, GApplication.getApp());

			// 单个表情实例
			LinearLayout lv = (LinearLayout) LayoutInflater.from(
					GApplication.getApp()).inflate(R.layout.em_item, null);
			TextView tv = (TextView) lv.findViewById(R.id.itemtext);
			mTxtList.add(tv);

			TextView im = (TextView) lv.findViewById(R.id.itemicon);
			im.setBackgroundDrawable(null);
			mIconList.add(im);
			im.setTag(iconItemStr);
			lv.setTag(i);
			lv.setOnClickListener(new ItemOnClickImpl());

			tv.setText(mBqwTxt.substring(i, i + 1));
			im.setText(imgSpan);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The 5 dp side margins are converted to pixels for the current screen density.
			params.setMargins(
					NetUtils.dip2px(GApplication.getApp(), 5),
					0,
					NetUtils.dip2px(GApplication.getApp(), 5),
					0);
			lv.setLayoutParams(params);
			mHeadContent.addView(lv);
		}
	}

	public int getCurrentSelectedPosition() {
		return mItemClickPosition;
	}

	public void onBackClick(View v) {
		judgeWhetherOpenDialog();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 拦截后退键，判断是否需要弹出保存提示
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consuming back here means the key never reaches finish() directly.
			judgeWhetherOpenDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void judgeWhetherOpenDialog() {
		if (!isStored) {
			// An unchanged tag exits without prompting.
			if (!mRawBqwTag.equals(getSelectedTag())) {
				showDialog();
			} else {
				exitActivity();
			}
		} else {
			exitActivity();
		}
	}

	public void onCornerShareClick(View v) {
		// Copies only, yet still marks the entry as stored, so leaving later skips the prompt.
		isStored = true;
		BqwUtil.transCodeToBqw(mBqwTxt, getSelectedTag(), GlobalData.COPY_MODE,
				true);
	}

	public void onSaveAndCopy() {
		isStored = true;
		BqwUtil.transCodeToBqw(mBqwTxt, getSelectedTag(), GlobalData.COPY_MODE,
				true);
		// Copies and also saves with mode 2.
		ShareUtils.save(this, mBqwTxt, getSelectedTag(), 2);
	}

	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle("提示");
		builder.setMessage("您还没有保存词条，是否保存?");
		builder.setPositiveButton("保存",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						onSaveAndCopy();
						exitActivity();
					}
				});
		builder.setNegativeButton("不保存",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitActivity();
					}
				});
		// Dismissing the dialog by cancelling leaves the activity open.
		builder.setCancelable(true);
		builder.show();
	}

	public void exitActivity() {
		// Clears the static flag so the next opening of the screen prompts again.
		isStored = false;
		finish();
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
