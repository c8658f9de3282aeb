/*
 * Lets the user type a short Chinese phrase, turns it into a grid that pairs each character with
 * an emoji icon, and lets them swap icons through a keyboard fragment before saving. The text
 * watcher filters and caps the input. createNewSentence stores the text and its generated emoji
 * string and tags on the application object, and initSentencesData rebuilds the grid from those
 * tags. mBackCondition tracks which of three screens is showing (0 typing, 1 result grid, 2
 * keyboard) and decides what back does. Saving sends the text and tags, then a background thread
 * waits for GlobalData.mJSONObject and opens the detail screen from it.
 */
package com.renritor.emord;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renritor.emord.adapter.EditViewPagerAdapter;
import com.renritor.emord.domain.BQWSentenceBean;
import com.renritor.emord.domain.BqwItem;
import com.renritor.emord.fragment.BigKeyboardFragment;
import com.renritor.emord.utils.BqwUtils;
import com.renritor.emord.utils.EmojiParserUtil;
import com.renritor.emord.utils.FunnyUtils;
import com.renritor.emord.utils.GlobalData;
import com.renritor.emord.utils.LeastMemoryUtils;
import com.renritor.emord.utils.ParseMsgUtils;
import com.renritor.emord.utils.ShareUtils;
import com.renritor.emord.utils.StringUtils;
import com.renritor.emord.view.CustomEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateActivity extends Activity implements View.OnClickListener {

	/**确定按钮*/
	private TextView mButtonConfirm;
	/**创造表情文字按钮*/
	private TextView mButtonCreate;
	/**确定保存按钮*/
	private TextView mButtonSave;
	/**表情编辑**/
	private TextView mButtonEdit;
	/**换一拨*/
	private TextView mButtonChange;
	/** 这个是跳转到键盘时，点击后面的修改文字用的 **/
	private TextView mButtonModify;
	/** 返回箭头 **/
	private ImageButton mButtonBack;
	/**
	 * One fragment instance, reused by every showBigKeyboard add and hideBigKeyboard remove.
	 */
	private BigKeyboardFragment mBigKeyboardFragment;
	private FragmentManager mFragmentManager;

	/**
	 * Holds one horizontal LinearLayout per grid row of up to seven items, rebuilt from scratch by
	 * initSentencesData.
	 */
	private LinearLayout mList;
	/** 输入的文字信息 **/
	private String realCreate;
	/** 判断是否加上换行符用的 **/
	private boolean isAddEnter = false;
	/** 该标识是为了确定当前点击返回应该是走哪个条件 **/
	private int mBackCondition = 0; // 0：创建返回；1：保存返回；2：键盘键返回
	/** 输入框 **/
	private CustomEditText mCustomeEditText;
	/** 标记点击表情图标之后，显示大键盘右侧选中的位置 **/
	private int mItemClickPosition = -1;

	/**
	 * 标识当前是否是表情编辑的状态
	 */
	private boolean isBqwEdit = false;

	/**
	 * 每一个item的集合，主要给点击item做判断用。
	 */
	private List<View> itemList;

	/** 顶部的背景layout **/
	private RelativeLayout mHeadBackGround;
	
	/**
	 * 启动自己
	 */
	public static void actionStartCreate(Context context) {
		// The context is cast to MainActivity, so only that activity can call this.
		Intent intent = new Intent(context, CreateActivity.class);
		((MainActivity) context).startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pan instead of resize, so the soft keyboard shifts the window rather than squeezing the
		// layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Registered with the application's activity list here and removed in onDestroy.
		GApplication.getApp().addActivity(this);
		setContentView(R.layout.activity_edit_and_create);

		setBackground();
		initData();
		initView();
	}

	
	/**
	 * 设置背景图片
	 */
	private void setBackground() {
		RelativeLayout createBackground = (RelativeLayout) this.findViewById(R.id.create_background);
		// ARGB_4444 uses half the memory per pixel of ARGB_8888, at the cost of colour depth.
		Bitmap squareFragmentBackground = LeastMemoryUtils.getBitmapByIdAndConfig(R.drawable.edit_and_create_activity_background, Bitmap.Config.ARGB_4444);
		Drawable squareFragmentDrawable = LeastMemoryUtils.changeBitmapToDrawable(squareFragmentBackground );
		createBackground.setBackgroundDrawable(squareFragmentDrawable);
	}

	private void initData() {
		mFragmentManager = this.getFragmentManager();
		mBigKeyboardFragment = new BigKeyboardFragment();
		itemList = new ArrayList<View>();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		mHeadBackGround = (RelativeLayout) this
				.findViewById(R.id.head_background);
		mButtonCreate = (TextView) this
				.findViewById(R.id.edit_and_create_create);
		mButtonBack = (ImageButton) this.findViewById(R.id.create_btn_back);
		mButtonEdit = (TextView) this.findViewById(R.id.imagebutton_edit);
		mButtonChange = (TextView) this
				.findViewById(R.id.imagebutton_change);
		mButtonModify = (TextView) this
				.findViewById(R.id.imagebutton_modify);

		mButtonConfirm = (TextView) this
				.findViewById(R.id.edit_and_create_confirm);

		mButtonSave = (TextView) this
				.findViewById(R.id.edit_and_create_save);

		mList = (LinearLayout) this.findViewById(R.id.edit_list);

		mHeadBackGround.setOnClickListener(this);
		mButtonConfirm.setOnClickListener(this);
		mButtonSave.setOnClickListener(this);
		mButtonCreate.setOnClickListener(this);
		mButtonBack.setOnClickListener(this);
		mButtonEdit.setOnClickListener(this);
		mButtonChange.setOnClickListener(this);
		mButtonModify.setOnClickListener(this);
		// Create stays disabled until the watcher sees at least one accepted character.
		mButtonCreate.setEnabled(false);
		mCustomeEditText = (CustomEditText) this
				.findViewById(R.id.custom_edit_text);

		//EditText里面的回车事件屏蔽掉
		mCustomeEditText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter key events are consumed, so line breaks come only from the watcher's own
				// insertion.
				return keyCode == KeyEvent.KEYCODE_ENTER;
			}
		});
		
		//EditText的监听事件
		mCustomeEditText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
				// Each delete or insert on s below re-enters this watcher, so the nested call
				// refreshes realCreate with the edited text.
				realCreate = s.toString();
				System.out.println(realCreate);
				// 只保留汉字、允许的符号和换行符
				for (int i = 0; i < s.length(); i++) {
					// A character is kept if it is Chinese, appears in GlobalData.symbolList, or
					// is a newline; anything else is deleted in place.
					if (StringUtils.isChinese(s.charAt(i))
							|| GlobalData.symbolList.contains(String.valueOf(s.charAt(i)))
							|| (s.charAt(i)) == '\n') {
					} else {
						s.delete(i, i + 1);
					}
				}
				// The cap of 15 includes the newline inserted after the seventh character, so 14
				// typed characters plus that newline fit.
				if (s.length() > 15) {
					s.delete(15, s.length());
					Toast.makeText(CreateActivity.this.getApplicationContext(), "最多输入14个字符", Toast.LENGTH_SHORT).show();
				}

				// Keeps Create enabled only while the filtered text is non-empty.
				if (s.length() < 1) {
					mButtonCreate.setEnabled(false);
				} else {
					mButtonCreate.setEnabled(true);
				}

				// 输入的字符大于7才换行
				if (realCreate.length() > 7 && isAddEnter == false) {
					// The flag stops a second newline from being inserted on every later change.
					// For example, typing the eighth character puts '\n' at index 7, splitting the
					// text into two lines. Falling back to seven or fewer characters clears the
					// flag.
					isAddEnter = true;
					s.insert(7, "\n");
				} else if (realCreate.length() <= 7) {
					isAddEnter = false;
				}
			}

		});

	}

	@Override
	public void onClick(View v) {
		// Every view given this listener must carry a numeric string tag: 0 back, 1 and 7 create,
		// 2 icon edit, 3 change batch, 4 modify text, 5 and 8 confirm, 6 save.
		int tag = Integer.parseInt((String) v.getTag());
		switch (tag) {
		case 0: // 左上角返回键
			LeftUpBackOrEntityKeyBack();
			break;
		case 1: // 创建表情
			System.out.println("创造");
			// 隐藏软键盘
			InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			// On success the screen moves to state 1: save, edit, change and modify appear, and
			// the input box gives way to the grid. Case 7 repeats these steps.
			boolean jumpOrNot = createNewSentence();
			if (jumpOrNot) {
				mBackCondition = 1;
				mButtonSave.setVisibility(View.VISIBLE);
				mButtonCreate.setVisibility(View.INVISIBLE);

				mButtonEdit.setVisibility(View.VISIBLE);
				mButtonChange.setVisibility(View.VISIBLE);
				mButtonModify.setVisibility(View.VISIBLE);

				mCustomeEditText.setVisibility(View.INVISIBLE);
				mList.setVisibility(View.VISIBLE);
			}
			break;
		case 2: // 表情编辑
			System.out.println("表情编辑");
			// This guard keeps a second tap from adding the fragment again while it is already
			// shown.
			if (!isBqwEdit) {
				mBackCondition = 2;
				isBqwEdit = true;
				mButtonSave.setVisibility(View.INVISIBLE);
				mButtonConfirm.setVisibility(View.VISIBLE);
				// 默认选中第一个
				if (mItemClickPosition == -1) {
					// Editing always starts on the first item, and any earlier highlight is
					// cleared. This assumes the grid holds at least one item.
					itemList.get(0).setBackgroundResource(R.drawable.edit_and_create_activity_item_foot);
					mItemClickPosition = 0;
				} else {
					itemList.get(mItemClickPosition).setBackgroundResource(0);
					itemList.get(0).setBackgroundResource(R.drawable.edit_and_create_activity_item_foot);
					mItemClickPosition = 0;
				}
				showBigKeyboard();
			}
			break;
		case 8: // 编辑状态下确认修改

			// Confirm from this button only acts while icon editing is active.
			if (isBqwEdit ) {
				confirmContent();
			}

			break;
		case 7: // 创造表情顶部创造
			System.out.println("顶部创造");
			// 隐藏软键盘
			inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			
			jumpOrNot = createNewSentence();
			if (jumpOrNot) {
				mBackCondition = 1;
				mButtonSave.setVisibility(View.VISIBLE);
				mButtonCreate.setVisibility(View.INVISIBLE);

				mButtonEdit.setVisibility(View.VISIBLE);
				mButtonChange.setVisibility(View.VISIBLE);
				mButtonModify.setVisibility(View.VISIBLE);

				mCustomeEditText.setVisibility(View.INVISIBLE);
				mList.setVisibility(View.VISIBLE);
			}
			break;
		case 3: // 更换表情文字
			System.out.println("换一拨");
			MobclickAgent.onEvent(CreateActivity.this, "btn_randomchange");
			onBqwChangeClick();
			break;
		case 4: // 跳转到输入框
			System.out.println("修改文字");
			modifyText();
			break;
		case 6: // 保存
			System.out.println("保存---用户向服务器端发送自己的创建");
			// 保存该条创造
			Log.i("realCreate", "用户输入的内容=" + realCreate);
			// The text and current tag string go out here; the reply appears later in
			// GlobalData.mJSONObject, which the thread below watches.
			ShareUtils.save(CreateActivity.this, realCreate, GApplication.getApp().bqwtag, 3);
			// 等待保存结果后跳转到详情页
			new Thread() {
				public void run() {
					boolean isFinished = false;
					// The loop keeps checking without pausing until the shared reply becomes
					// non-null.
					while (!isFinished) {
						if (GlobalData.mJSONObject != null) {
							isFinished = true;
							BQWSentenceBean.BQWSentence bqwSentence = new BQWSentenceBean.BQWSentence();
							JSONObject reply = GlobalData.mJSONObject;
							try {
								// The reply must contain id, ubqname, uname, collect and
								// collectcount; any missing key throws JSONException and the
								// detail screen is not opened.
								bqwSentence.setId(reply.getInt("id") + "");
								bqwSentence.setTxt(realCreate);
								bqwSentence.setPoimg(GApplication.getApp().bqwtag);
								bqwSentence.setUbqname(reply.getString("ubqname"));
								bqwSentence.setUname(reply.getString("uname"));
								bqwSentence.setCollect(reply.getInt("collect"));
								bqwSentence.setCollectcount(reply.getInt("collectcount"));
								// Called from the background thread, with the text and tag string
								// this activity holds.
								DetailedActivity.actionStart(CreateActivity.this, bqwSentence);
							} catch (JSONException e) {
								// A failed save leaves an empty reply: the screen stays for another try.
								e.printStackTrace();
							}
							// The shared reply is cleared even after a JSONException, so the next
							// save waits for a fresh one.
							GlobalData.mJSONObject = null;
						}
					}
				};
			}.start();
			break;
		case 5: // 确认修改的内容，存放在全局数据中，保存标签
			System.out.println("确认---用户确认了修改，但是没有向服务器端发送");
			confirmContent();
			break;
		}
	}


	/**
	 * 把创作好的表情拼图表情再转换一下 存放在全局数据中，保存标签
	 */
	private void confirmContent() {
		// hideBigKeyboard also resets the state to 1 and ends icon editing.
		hideBigKeyboard();

		// The tag string is rebuilt from the icons currently on screen, so swaps made on the
		// keyboard become the stored tags before the grid is redrawn from them.
		GApplication.getApp().bqwtag = getSelectedTag();
		mButtonSave.setVisibility(View.VISIBLE);
		mButtonConfirm.setVisibility(View.INVISIBLE);

		initSentencesData(realCreate, GApplication.getApp().bqwtag);
	}

	/**
	 * 是当前选择的内容有变动时，改变UI状态及ItemIcon的最新状态
	 * @param tag 点击的位置
	 * @param v
	 */
	public void chooseItem(int tag, View v) {
		MobclickAgent.onEvent(CreateActivity.this, "act_changeimg");

		// With nothing selected, position 0 is treated as the previous selection so there is a
		// view whose highlight can be cleared.
		if (mItemClickPosition == -1) {
			mItemClickPosition = 0;
		}
		itemList.get(mItemClickPosition).setBackgroundResource(0);//0就标识没有背景
		v.setBackgroundResource(R.drawable.edit_and_create_activity_item_foot);
		mItemClickPosition = tag;
		// The first item tap from the grid opens the keyboard, switches to state 2 and asks for a
		// recommendation refresh. Later taps in state 2 only refresh the fragment's first page.
		if (mBackCondition != 2) {
			mButtonSave.setVisibility(View.INVISIBLE);
			mButtonConfirm.setVisibility(View.VISIBLE);

			showBigKeyboard();

			mBackCondition = 2;
			// The listener is optional; when none has been set, no refresh happens.
			if (updateRecommendListener != null) {
				updateRecommendListener.updateRecommend();
			}
		} else {
			mBigKeyboardFragment.updateFirstPage();
		}
	}

	/**
	 * 左上角返回键和返回键调用的方法
	 */
	private void LeftUpBackOrEntityKeyBack() {
		// 当前是创造UI界面，直接退出该界面，进入主界面
		if (mBackCondition == 0) {
			this.finish();
		}
		// 当前是用户编辑UI界面，隐藏用户编辑UI界面，返回到创造UI界面
		else if (mBackCondition == 1) {
			modifyText();
		}
		// 当前时大键盘UI界面，返回到用户编辑UI界面
		else if (mBackCondition == 2) {
			// Back from the keyboard redraws the grid from the stored bqwtag, not from
			// getSelectedTag. Icon swaps made since the last confirm are therefore dropped.
			hideBigKeyboard();
			mButtonSave.setVisibility(View.VISIBLE);
			mButtonConfirm.setVisibility(View.INVISIBLE);
			initSentencesData(realCreate, GApplication.getApp().bqwtag);
		}
	}
	
	
	/**
	 * 跳转到bigKeyboard的方法并传递初始数据过去
	 */
	private void showBigKeyboard() {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.setCustomAnimations(R.animator.fragment_sliding_in_left,
				R.animator.fragment_sliding_out_right);
		// The fragment goes into the big_keyboard container. Pair each add with hideBigKeyboard's
		// remove before adding again.
		ft.add(R.id.big_keyboard, mBigKeyboardFragment);
		ft.commit();
		
		mBigKeyboardFragment
				.setOnItemClickListener(new EditViewPagerAdapter.ItemClickListener() {
					@Override
					public void onItemClick(View view) {
						// 需要改变用户传递过去的原图标
						if (mItemClickPosition!=-1) {
							// The tapped view's tag is rendered at size 100 into the selected
							// item's icon. The raw string is kept in the icon's tag, which
							// getSelectedTag reads later.
							TextView icon = (TextView) itemList.get(mItemClickPosition).findViewById(R.id.itemicon);
							String bqwString = (String) view.getTag();
							SpannableStringBuilder bqwImg = ParseMsgUtils
									.convetToHtml(bqwString, GApplication
											.getApp(), 100);//还是传像素，显示成高度一样
							// 设置的图标
							icon.setTag(bqwString);
							icon.setText(bqwImg);
						}
					}

				});
	}

	/**
	 * 将大键盘都点击确认按钮后，退出大键盘UI，显示用户编辑UI
	 */
	private void hideBigKeyboard() {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.setCustomAnimations(R.animator.fragment_sliding_in_left,
				R.animator.fragment_sliding_out_right);
		ft.remove(mBigKeyboardFragment);
		ft.commit();
		// Any path that hides the keyboard lands in state 1 with editing off.
		isBqwEdit = false;
		mBackCondition = 1;
	}

	/** 修改文字的方法 **/
	private void modifyText() {
		// From the keyboard the keyboard goes first, so a later tap can add it again.
		if (mBackCondition == 2) {
			hideBigKeyboard();
			mButtonConfirm.setVisibility(View.INVISIBLE);
		}
		// Clearing the selection makes the next edit start again from the first item.
		mItemClickPosition = -1;
		System.out.println("修改文字");

		mBackCondition = 0;
		mButtonSave.setVisibility(View.INVISIBLE);
		mButtonCreate.setVisibility(View.VISIBLE);

		mButtonEdit.setVisibility(View.INVISIBLE);
		mButtonChange.setVisibility(View.INVISIBLE);
		mButtonModify.setVisibility(View.INVISIBLE);

		mCustomeEditText.setVisibility(View.VISIBLE);
		mList.setVisibility(View.INVISIBLE);
	}

	/**
	 * 创造表情文字的方法
	 */
	public boolean createNewSentence() {
		boolean created = false;
		// Blanks are stripped before the emoji check and before the text is stored.
		realCreate = StringUtils.replaceBlank(realCreate);
		// Text containing emoji is rejected with a toast, and false leaves the screen in the
		// typing state.
		if (FunnyUtils.HasEmoji(realCreate)) {
			Toast.makeText(getBaseContext(), getBaseContext().getString(R.string.diy_input_noemoji, 0), Toast.LENGTH_SHORT).show();
		} else {
			GApplication.getApp().txt = realCreate;
			// The text, generated emoji string, parsed tags and image form are stored on the
			// application object. Later steps such as onBqwChangeClick and back from the keyboard
			// read bqwtag from there.
			GApplication.getApp().bqw = FunnyUtils.BiaoQingWen(realCreate);
			GApplication.getApp().bqwtag = EmojiParserUtil.getInstance().parseEmoji(GApplication.getApp().bqw);
			GApplication.getApp().bqwimg = FunnyUtils.BiaoQingWenImg(GApplication.getApp().bqw);

			initSentencesData(realCreate, GApplication.getApp().bqwtag);
			created = true;
		}
		return created;
	}

	/**
	 * 对界面进行数据加载，并且显示在界面上,根据从数据库中读取的图片来设置到控件上
	 */
	private void initSentencesData(String txt, String bqwtag) {
		// Each grid row holds at most seven items.
		int numColoum = 7;
		mList.removeAllViews();
		itemList.clear();
		ArrayList<View> list = new ArrayList<View>();
		List<String> txts = new ArrayList<String>();
		char[] charArray = txt.toCharArray();
		for (char c : charArray) {
			txts.add(c + "");
		}
		List<BqwItem> icons = BqwUtils.convertChar(this, bqwtag, 100);
		int length;
		// Only the smaller of the character and icon counts is used, so neither list is indexed
		// past its end.
		if (txts.size() >= icons.size()) {
			length = icons.size();
		} else {
			length = txts.size();
		}

		// Rows are rounded up. For example, 10 items give ceil(10/7) = 2 rows holding 7 and 3
		// items.
		int row = (int) Math.ceil((float) length / numColoum);
		for (int j = 0; j < row; j++) {
			LinearLayout layout = new LinearLayout(this);
			for (int i = j * numColoum; i < length
					&& i < (j + 1) * numColoum; i++) {
				View item = View.inflate(this, R.layout.em_item, null);
				// The tag is the item's index in itemList; ItemClickListener hands it to
				// chooseItem as the new selection.
				item.setTag(i);
				item.setOnClickListener(new ItemClickListener());
				itemList.add(item);
				TextView text = (TextView) item.findViewById(R.id.itemtext);
				TextView icon = (TextView) item.findViewById(R.id.itemicon);
				text.setText(txts.get(i));

				// 判断拿到的bqw中每一个图片所对应的文字
				BqwItem bqw = icons.get(i);
				// Icons whose id contains "sign" show their tag text; all other icons show their
				// image form. Both store the tag for getSelectedTag.
				if (bqw.getId().contains("sign")) {
					icon.setText(bqw.getBqwTag());
					icon.setTag(bqw.getBqwTag());
				} else {
					icon.setText(bqw.getBqwImg());
					icon.setTag(bqw.getBqwTag());
				}

				
				// Zero width with weight 1 makes every item take an equal share of the row.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.weight = 1;

				layout.addView(item, i % numColoum, params);
			}
			// A short row is padded with zero-width spacers. For a single row of 3, each side gets
			// weight (7-3)/2 = 2, which centres the items. For a second row of 3 out of 10, one
			// spacer of weight 4 after the items keeps it left-aligned. Full rows get no spacer.
			if (length < (j + 1) * numColoum) {
				if (j == 0) {
					LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(0, 10);
					View view2 = new View(this);
					View view = new View(this);
					params.weight =  (numColoum - length % numColoum) / 2;
					layout.addView(view2, length % numColoum, params);
					layout.addView(view, 0, params);
				} else {
					LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(0, 10);
					View view = new View(this);
					params.weight = numColoum- length % numColoum;
					layout.addView(view, length % numColoum, params);
				}
				
			}

			// Only the second row gets a top margin of 10 density-scaled pixels.
			if (j == 1) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, (int) (10*GlobalData.DENSITY), 0, 0);
				layout.setLayoutParams(params);
			}else {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.setLayoutParams(params);
			}

			list.add(layout);
		}

		// Any existing parent is removed first, because a view can be attached to only one parent.
		for (int i = 0; list != null && i < list.size(); i++) {
			View view = list.get(i);
			ViewParent parent = view.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(view);
			}
			mList.addView(view, i);
			mList.invalidate();
		}
	}

	class ItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Tapping an item enters icon editing before the selection changes.
			isBqwEdit = true;
			int tag = (Integer) (v.getTag());
			chooseItem(tag, v);
		}

	}

	/**
	 * 表情改变的事件
	 */
	private void onBqwChangeClick() {
		// The selection is cleared and a new emoji string and tags are generated from the same
		// text, then the grid is redrawn.
		mItemClickPosition = -1;
		GApplication.getApp().bqw = FunnyUtils.BiaoQingWen(realCreate);
		GApplication.getApp().bqwtag = EmojiParserUtil.getInstance().parseEmoji(GApplication.getApp().bqw);
		initSentencesData(realCreate, GApplication.getApp().bqwtag);
	}

	// 屏蔽点击返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back runs the same state-based handler as the on-screen arrow. The superclass
		// method is not called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LeftUpBackOrEntityKeyBack();
		}
		return false;
	}

	public int getCurrentSelectedPosition() {
		// Returns -1 when no item is selected, otherwise an index into itemList.
		return mItemClickPosition;
	}
	
	/**
	 * Notified only when the keyboard opens from an item tap in chooseItem.
	 */
	private UpdateRecommendListener updateRecommendListener;
	/**
	 * 设置刷新推荐列表的监听器
	 */
	public void setUpdateRecommendListener(
			UpdateRecommendListener updateRecommendListener) {
		this.updateRecommendListener = updateRecommendListener;
	}

	/**
	 * 刷新推荐的监听器
	 */
	public interface UpdateRecommendListener {
		/**
		 * 刷新推荐
		 */
		void updateRecommend();
	}
	
	/**
	 * 获取手机上创作好的表情标签组合
	 */
	public String getSelectedTag() {
		// Icon tags are concatenated in grid order; a null tag would be appended as the text
		// "null".
		StringBuilder bqwString = new StringBuilder();
		for (View view : itemList) {
			TextView icon = (TextView) view.findViewById(R.id.itemicon);
			bqwString.append(icon.getTag());
		}
		return bqwString.toString();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		GApplication.getApp().removeActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics session opens here and closes in onPause, and an input event is recorded
		// on every resume.
		MobclickAgent.onResume(this);
	       MobclickAgent.onEvent(GApplication.getApp(), "btn_input");
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
