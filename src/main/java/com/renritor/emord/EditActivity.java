/*
 * Shows a sentence as rows of cells, each pairing one character of the passed text with an icon
 * taken from the passed tag string, and lets the user pick a cell and replace its icon from a
 * keyboard fragment. The text and tag live in the application object's txt and bqwtag fields, set
 * from the launch intent and put back from saved state. Clicking a cell stores its index in
 * mItemClickPosition, and a keyboard item click writes into the icon view at that index. Saving
 * joins every cell's icon tag; an unchanged result closes the screen, otherwise ShareUtils.save
 * runs and a thread waits for GlobalData.mJSONObject to build the result returned to the caller.
 */
package com.renritor.emord;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renritor.emord.adapter.EditViewPagerAdapter;
import com.renritor.emord.domain.BQWSentenceBean;
import com.renritor.emord.domain.BqwItem;
import com.renritor.emord.fragment.BigKeyboardFragment;
import com.renritor.emord.utils.BqwUtils;
import com.renritor.emord.utils.GlobalData;
import com.renritor.emord.utils.ParseMsgUtils;
import com.renritor.emord.utils.ShareUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 表情编辑的界面
 */
public class EditActivity extends Activity implements View.OnClickListener {

	private ImageButton mButtonBack;
	private ImageButton mButtonSave;
	private LinearLayout mList;
	/**
	 * Index into itemList of the highlighted cell, which keyboard clicks overwrite; it starts at
	 * 0, the first cell.
	 */
	private int mItemClickPosition = 0;
	private android.app.FragmentManager mFragmentManager;
	private BigKeyboardFragment mBigKeyboardFragment;
	private UpdateRecommendListener updateRecommendListener;
	/**
	 * One inflated cell per character and icon pair, in display order; each cell's Integer tag
	 * equals its index here.
	 */
	private List<View> itemList;

	/**
	 * The context is cast to DetailedActivity, so only that activity can call this; request code
	 * 88 marks the result it receives.
	 */
	public static void actionStartEdit(Context context, String bqwTxt,
			String bqwTag) {
		Intent startEdit = new Intent(context, EditActivity.class);
		startEdit.putExtra("BQW_TXT", bqwTxt);
		startEdit.putExtra("BQW_TAG", bqwTag);
		((DetailedActivity) context).startActivityForResult(startEdit, 88);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GApplication.getApp().addActivity(this);
		setContentView(R.layout.activity_edit);

		// initData must run first, because initView reads txt and bqwtag and uses itemList and the
		// keyboard fragment that initData creates.
		initData();
		initView();
	}

	private void initData() {
		GApplication.getApp().txt = getIntent().getStringExtra("BQW_TXT");
		System.out.println(getIntent().getStringExtra("BQW_TXT"));
		GApplication.getApp().bqwtag = getIntent().getStringExtra("BQW_TAG");
		System.out.println(getIntent().getStringExtra("BQW_TAG"));
		mFragmentManager = getFragmentManager();
		mBigKeyboardFragment = new BigKeyboardFragment();
		itemList = new ArrayList<View>();
	}

	private void initView() {
		mButtonBack = (ImageButton) findViewById(R.id.create_btn_back);
		mButtonSave = (ImageButton) findViewById(R.id.edit_and_create_save);
		mList = (LinearLayout) findViewById(R.id.edit_list);
		initSentencesData(GApplication.getApp().txt, GApplication.getApp().bqwtag);
		mButtonSave.setOnClickListener(this);
		mButtonBack.setOnClickListener(this);
		showBigKeyboard();
		// This needs at least one cell: with empty text or no icons, itemList.get(0) throws on the
		// empty list.
		itemList.get(0).setBackgroundResource(
				R.drawable.edit_and_create_activity_item_foot);
		mItemClickPosition = 0;
	}

	@Override
	protected void onSaveInstanceState(Bundle saveInstanceState) {
		super.onSaveInstanceState(saveInstanceState);
		saveInstanceState.putString("BQW_TXT", GApplication.getApp().txt);
		saveInstanceState.putString("BQW_TAG", GApplication.getApp().bqwtag);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// This runs after onCreate, so the cells were already built from the intent extras; only
		// the application fields take the saved values.
		GApplication.getApp().txt = savedInstanceState.getString("BQW_TXT");
		GApplication.getApp().bqwtag = savedInstanceState.getString("BQW_TAG");
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag must be a String numeral, or parseInt fails; only 0 and 6 do
		// anything.
		int id = Integer.parseInt((String) v.getTag());
		switch (id) {
		case 0:// 后退键
			LeftUpBackOrEntityKeyBack();
			break;
		case 6:
			System.out.println("保存---用户向服务器端发送自己的创建");
			if (GlobalData.UID == -2) {
				Toast.makeText(this,
						"您未注册用户名,注册完再来编辑表情哦~", Toast.LENGTH_LONG).show();
			} else {
				// An equal string means no icon was replaced, so nothing is sent.
				if (GApplication.getApp().bqwtag.equals(getSelectedTag())) {
					EditActivity.this.finish();
					Toast.makeText(EditActivity.this, "未做任何修改",
							Toast.LENGTH_SHORT).show();
				} else {
					// The new tag is stored first so the thread below puts it into the result as
					// poimg.
					GApplication.getApp().bqwtag = getSelectedTag();
					ShareUtils.save(EditActivity.this, GApplication.getApp().txt,
							GApplication.getApp().bqwtag, 2);
					Log.i("ssdd", "//开启一个线程，当mJSONObject不为空的时候，才携带数据跳转到详情页");
					// This thread loops until GlobalData.mJSONObject is set, then builds the
					// result from it and stops. A failed save leaves an empty reply, and the
					// screen closes without a result.
					new Thread() {
						@Override
						public void run() {
							boolean isExce = false;
							while (!isExce) {
								if (GlobalData.mJSONObject != null) {
									BQWSentenceBean.BQWSentence sentence = new BQWSentenceBean.BQWSentence();
									try {
										sentence.setId(GlobalData.mJSONObject
												.getInt("id") + "");
										sentence.setTxt(GApplication.getApp().txt);
										sentence.setPoimg(GApplication.getApp().bqwtag);
										sentence.setUbqname(GlobalData.mJSONObject
												.getString("ubqname"));
										sentence.setUname(GlobalData.mJSONObject
												.getString("uname"));
										sentence.setCollect(GlobalData.mJSONObject
												.getInt("collect"));
										sentence.setCollectcount(GlobalData.mJSONObject
												.getInt("collectcount"));
										Intent intent = new Intent();
										intent.putExtra("BQWSentence", sentence);
										EditActivity.this.setResult(RESULT_OK,
												intent);
									} catch (JSONException e) {
										// If any key is missing, setResult is skipped, but the
										// field is still cleared and the screen still finishes, so
										// the caller gets no RESULT_OK.
										e.printStackTrace();
									}
									// 保存完成之后，记得将mJSONObject制空
									GlobalData.mJSONObject = null;
									// Clearing the field and ending the loop together means a
									// later save waits for a fresh reply instead of reusing this
									// one.
									isExce = true;
									EditActivity.this.finish();
								}
							}
						}
					}.start();
				}
			}
			break;
		default:
			break;
		}
	}

	public void chooseItem(int position, View view) {
		MobclickAgent.onEvent(this, "act_changeimg");
		// A position of -1 is treated as 0, so there is always a cell whose highlight can be
		// cleared.
		if (mItemClickPosition == -1) {
			mItemClickPosition = 0;
		}
		// The old highlight is cleared before the new one is set, so only one cell shows the
		// selection background.
		itemList.get(mItemClickPosition).setBackgroundResource(0);
		view.setBackgroundResource(R.drawable.edit_and_create_activity_item_foot);
		mItemClickPosition = position;
		if (updateRecommendListener != null) {
			updateRecommendListener.updateRecommend();
		}
		// The listener and the keyboard's first page refresh after mItemClickPosition changes, so
		// both see the new selection.
		mBigKeyboardFragment.updateFirstPage();
	}

	/**
	 * 后退键或实体键的后退响应
	 */
	private void LeftUpBackOrEntityKeyBack() {
		finish();
	}

	private void showBigKeyboard() {

		FragmentTransaction beginTransaction = mFragmentManager
				.beginTransaction();
		// The fragment goes into the big_keyboard container; the listener is set on the same
		// instance below, so it is in place whatever the commit timing.
		beginTransaction.add(R.id.big_keyboard, mBigKeyboardFragment);
		beginTransaction.commit();

		mBigKeyboardFragment
				.setOnItemClickListener(new EditViewPagerAdapter.ItemClickListener() {

					@Override
					public void onItemClick(View view) {
						// Writes into the selected cell: the tag keeps the raw keyboard tag, which
						// getSelectedTag later joins, and the text shows it rendered by
						// ParseMsgUtils.convetToHtml.
						TextView listTextView = (TextView) itemList
								.get(mItemClickPosition)
								.findViewById(R.id.itemicon);
						String converMSG = (String) view.getTag();
						SpannableStringBuilder stringBuilder = ParseMsgUtils
								.convetToHtml(converMSG,
										GApplication.getApp());
						listTextView.setTag(converMSG);
						listTextView.setText(stringBuilder);
					}
				});
	}

	class ItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Cell tags are Integers set in initSentencesData, unlike the String tags parsed in
			// the activity's own onClick.
			int tag = (Integer) (view.getTag());
			chooseItem(tag, view);
		}
	}

	private void initSentencesData(String txt, String poimg) {
		mList.removeAllViews();
		itemList.clear();
		int columnsPerLine = 7;
		List<View> list = new ArrayList<View>();
		List<String> txts = new ArrayList<String>();
		// Splitting by char means a character outside the basic plane becomes two cells.
		for (char c : txt.toCharArray()) {
			txts.add(c + "");
		}
		List<BqwItem> icons = BqwUtils.convertChar(this, poimg);

		// Only the shorter of the two lists is shown: 10 characters and 12 icons give length 10,
		// so numOfLines is ceil(10 / 7) = 2, with row 0 holding cells 0 to 6 and row 1 holding
		// cells 7 to 9.
		int length = txts.size() >= icons.size() ? icons.size()
				: txts.size();

		int numOfLines = (int) Math.ceil((float) length / columnsPerLine);
		int j;
		for (int i = 0; i < numOfLines; i++) {
			LinearLayout layout = new LinearLayout(this);
			for (j = i * columnsPerLine; j < length
					&& j < ((i + 1) * columnsPerLine); j++) {
				View view = View.inflate(this, R.layout.em_item, null);
				view.setTag(j);
				view.setOnClickListener(new ItemClickListener());
				itemList.add(view);
				TextView textView = (TextView) view.findViewById(R.id.itemtext);
				TextView icon = (TextView) view.findViewById(R.id.itemicon);

				textView.setText(txts.get(j));
				BqwItem bqwItem = icons.get(j);
				// Both branches store getBqwTag as the tag, so the saved string is the same either
				// way; only the displayed text differs.
				if (bqwItem.getId().contains("sign")) {
					// 说明是标点符号，直接显示
					icon.setText(bqwItem.getBqwTag());
					icon.setTag(bqwItem.getBqwTag());
				} else {
					// 说明是情绪碎片
					icon.setText(bqwItem.getBqwImg());
					icon.setTag(bqwItem.getBqwTag());
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.weight = 1;
				// j % columnsPerLine is the cell's column within its row, so cells are added in
				// order from the left.
				layout.addView(view, j % columnsPerLine, params);
			}
			// This pads a row that is not full; when length is a multiple of 7, no row gets
			// padding.
			if (length < ((i + 1) * columnsPerLine)) {
				if (i == 0) {
					// 不够一行
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							0, 10);

					View space1 = new View(this);
					View space2 = new View(this);

					// Integer division: with 4 cells, each side spacer gets weight (7 - 4) / 2 =
					// 1, centering the cells; with 6 cells the weight is 0 and the spacers take no
					// width.
					params.weight = (columnsPerLine - length
							% columnsPerLine) / 2;
					layout.addView(space1, length % columnsPerLine, params);
					layout.addView(space2, 0, params);
				} else {
					// 不够一行
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							0, 10);

					View space = new View(this);

					// A later short row gets one trailing spacer filling the empty columns, for
					// example weight 7 - 3 = 4 for 3 cells, so its cells keep the width of a full
					// row.
					params.weight = columnsPerLine - length
							% columnsPerLine;
					layout.addView(space, length % columnsPerLine, params);
				}
			}
			// Only the second row gets a top margin, 10 dp scaled by GlobalData.DENSITY; every
			// other row has none.
			if (i == 1) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, (int) (10 * GlobalData.DENSITY), 0, 0);
				layout.setLayoutParams(params);
			} else {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.setLayoutParams(params);
			}
			list.add(layout);
		}
		// 将list中的每个子项都添加到相应的linearLayout中去
		for (int i = 0; list != null && i < list.size(); i++) {
			View view = list.get(i);
			ViewParent viewParent = view.getParent();
			if (viewParent != null) {
				((ViewGroup) viewParent).removeView(view);
			}
			// Rows are inserted at index i in build order, after removeAllViews emptied the
			// container.
			mList.addView(view, i);
			mList.invalidate();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is not called, so keys other than back do nothing here, and back closes
		// the screen by calling finish directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LeftUpBackOrEntityKeyBack();
		}
		return false;
	}

	public int getCurrentSelectedPosition() {
		return mItemClickPosition;
	}

	public void setUpdateRecommendListener(UpdateRecommendListener listener) {
		this.updateRecommendListener = listener;
	}

	public interface UpdateRecommendListener {
		void updateRecommend();
	}

	/**
	 * Joins each cell's icon tag in itemList order; StringBuilder.append writes "null" for a cell
	 * with no tag, and onClick compares the result with bqwtag.
	 */
	public String getSelectedTag() {
		StringBuilder builder = new StringBuilder();
		for (View view : itemList) {
			TextView listTextView = (TextView) view
					.findViewById(R.id.itemicon);
			Object converMSG = listTextView.getTag();
			builder.append(converMSG);
		}
		return builder.toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FragmentManager fragmentManager = getFragmentManager();
		// At most one back-stack entry is popped, and only when the stack is not empty.
		if (fragmentManager.getBackStackEntryCount() > 0) {
			System.out.println("栈大于0");
			getFragmentManager().popBackStackImmediate();
		}
		System.out.println("栈没有数据");

		// 移除当前的activity，因为销毁的时候，GApplicatio中的activity栈中还持有该activity的引用，需要释放
		GApplication.getApp().removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(EditActivity.this, "act_edit");
		// Paired with MobclickAgent.onPause so the analytics library can time each visit to this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
