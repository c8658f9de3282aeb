/*
 * Lets a user type an answer, fetch emoji puzzle pieces for it, arrange them and publish the
 * result under a chosen category. onCreate binds views and sends a signed tag-list request;
 * handleTagList turns the tags into ViewPager pages of six, and selectCategory records the choice
 * in selectedTagIndex. The answer button needs both a category and a non-blank answer before
 * searchEmotions posts it. handleEmotionList then stores one item list per returned entry in the
 * application's shared emotionItems, parallel to questionTexts, and draws a random preview. The
 * stage field moves between input (0), preview (1) and fragment editing (2), and every layout
 * rebuild keeps itemViews and selectedTags aligned by item index.
 */
package com.renritor.emord;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.renritor.emord.domain.BqwItem;
import com.renritor.emord.domain.TagInfo;
import com.renritor.emord.domain.feed.EmotionDataBean;
import com.renritor.emord.domain.feed.EmotionWholeBean;
import com.renritor.emord.fragment.EmotionFragment;
import com.renritor.emord.util.BitmapUtil;
import com.renritor.emord.util.BqwItemParser;
import com.renritor.emord.util.LoginUtil;
import com.renritor.emord.util.MessageUtil;
import com.renritor.emord.util.RequestSigner;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateQuesAndAnswActivity extends Activity implements
		View.OnClickListener {
	/**
	 * The trimmed answer captured when the answer button passes its checks; publishFeed sends it
	 * again as feed_answer.
	 */
	private String answerText;
	/**
	 * One inflated page per six tags; page p holds tags 6p to 6p+5, so selectCategory finds a
	 * tag's page by integer division.
	 */
	List<LinearLayout> tagLayouts;
	/** Feed标签 */
	List<TagInfo> tags;

	private LinearLayout questionContainer;
	/**
	 * Width in pixels of one puzzle item; this construction-time value is replaced by screenWidth
	 * / 13 in initData before any preview layout uses it.
	 */
	float itemTextSize = 30 * GApplication.getInstance().density;
	/** 各题目条目当前表情的标签 */
	private ArrayList<String> selectedTags;
	/** 页面层次：0 输入答案，1 预览，2 编辑表情 */
	private int stage = 0;
	/** 各题目条目的文字 */
	private ArrayList<String> questionTexts;
	private LinearLayout choiceBar;
	private LinearLayout indicatorLayout;
	private Button resetButton;
	private Button previewButton;
	private Button firstItemButton;
	LinearLayout loadingLayout;
	RelativeLayout answerInputLayout;
	private Button answerButton;
	/**
	 * Item views of the current preview in index order; each view's tag is its index, and its
	 * emtion_tag child's tag holds the chosen item's tag string.
	 */
	List<View> itemViews;
	private TextView confirmButton;
	/** 选项对应的fragment容器。包含EmotionFragment */
	private FrameLayout fragmentContainer;
	/** ViewPager */
	private ViewPager viewPager;
	/** 引导点容器 */
	private LinearLayout indicatorDots;
	/** ViewPager 适配器 */
	private TagPagerAdapter pagerAdapter;
	List<ImageView> indicatorViews;
	/** 当前选中的item */
	int selectedItemIndex = 0;
	private ImageButton backButton;
	private TextView submitButton;
	/** 表情输入fragment */
	private EmotionFragment emotionFragment;
	private FragmentManager fragmentManager;
	ScrollView scrollView;
	/**
	 * Index into tags of the chosen category, -1 until one is clicked; the answer button refuses
	 * to search while it is -1.
	 */
	private int selectedTagIndex = -1;
	boolean ready = true;
	/** 加载动画图 */
	private ImageView loadingIcon;
	/** 加载动画 */
	AnimationDrawable loadingAnimation;
	/**
	 * Set by startLoading when the loading layout is shown.
	 */
	long loadStartTime;
	Handler handler = new ActivityHandler(this);
	EditText answerInput;

	/** 跳转至此页面 */
	public static void start(Context context) {
		context.startActivity(new Intent(context,
				CreateQuesAndAnswActivity.class));
	}

	/** 请求得到表情列表 */
	private void searchEmotions(String answer) {
		// TreeMap keeps its keys sorted, so the map handed to RequestSigner.sign iterates in the
		// same order for the same keys.
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("txt", answer);
		map.put("usersign", GApplication.getInstance().userSign);
		// The timestamp is stored on the application object before it goes into the map, so the
		// shared field holds the value most recently signed.
		GApplication.getInstance().timestamp = System.currentTimeMillis() + "";
		map.put("timestamp", GApplication.getInstance().timestamp);
		String signature = RequestSigner.sign(map);
		EmotionListRequest request = new EmotionListRequest(this,
				Request.Method.POST,
				"http://quiz.example/Mobile/Emotion/getEmotionList",
				new EmotionListResponseListener(this),
				new EmotionListErrorListener(this), map, signature);
		GApplication.getInstance().getRequestQueue().add(request);
	}

	/** 处理得到表情列表请求 */
	final void handleEmotionList(String responseString) {
		// A reply whose errno is not "0" shows errmsg and stops; a JSONException, including one
		// from a missing errno, is only printed, and fastjson still parses the reply below.
		try {
			// 判断请求结果
			JSONObject jo = new JSONObject(responseString);
			String errno = jo.getString("errno");
			if (!"0".equals(errno)) {
				// 未请求到表情或发生错误
				MessageUtil.showToast(jo.getString("errmsg"));
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 得到表情列表
		EmotionWholeBean bean = JSON.parseObject(
				responseString, EmotionWholeBean.class);
		List<EmotionDataBean> emotions = bean.getData();
		// Both lists are cleared first so that emotionItems.get(j) and questionTexts.get(j)
		// describe the same entry j after the loop.
		GApplication.getInstance().emotionItems.clear();
		questionTexts.clear();
		for (EmotionDataBean eb : emotions) {
			List<BqwItem> items;
			// An entry with a po string is parsed from it; one with a null or empty po falls back
			// to its txt, so each entry adds exactly one list.
			if (TextUtils.isEmpty(eb.getPo())) {
				items = BqwItemParser.parse(GApplication.getInstance(), eb.getTxt(),
						(int) itemTextSize);
			} else {
				items = BqwItemParser.parse(GApplication.getInstance(), eb.getPo(),
						(int) itemTextSize);
			}
			GApplication.getInstance().emotionItems.add(items);

			questionTexts.add(eb.getTxt());
		}
		// 显示表情
		MessageUtil.hideSoftInput(this);
		answerInputLayout.setVisibility(View.GONE);
		answerInput.setVisibility(View.INVISIBLE);
		questionContainer.setVisibility(View.VISIBLE);
		choiceBar.setVisibility(View.VISIBLE);
		submitButton.setVisibility(View.VISIBLE);
		stage = 1;
		buildRandomPreview();
	}

	/**
	 * 生成指定表情迭代组合的预览
	 */
	private void buildPreviewRows(String po) {
		// Same layout as buildRandomPreview, but item j comes from parsing the concatenated po
		// string, so that string must yield at least questionTexts.size() items for items.get(j)
		// to succeed.
		questionContainer.removeAllViews();
		selectedTags.clear();
		itemViews.clear();
		selectedItemIndex = 0;
		ArrayList<LinearLayout> rows = new ArrayList<LinearLayout>();
		List<BqwItem> items = BqwItemParser.parse(this, po, (int) itemTextSize);

		int itemCount = questionTexts.size();
		// Seven items per row: 10 items give ceil(10 / 7f) = 2 rows, holding items 0 to 6 and 7 to
		// 9.
		int rowCount = (int) Math.ceil(itemCount / 7f);
		for (int i = 0; i < rowCount; i++) {
			LinearLayout ll = new LinearLayout(this);
			for (int j = i * 7; j < itemCount && j < (i + 1) * 7; j++) {
				// 题目条目
				View v = View.inflate(this, R.layout.ques_view_with_get_emotion, null);
				// The index tag lets the click listener report the item's position; itemViews.add
				// keeps the same order, so itemViews.get(j) is this view.
				v.setTag(j);
				v.setOnClickListener(new PreviewItemClickListener(this));
				itemViews.add(v);

				TextView tv1 = (TextView) v.findViewById(R.id.question_body);
				TextView tv2 = (TextView) v.findViewById(R.id.emtion_tag);
				tv1.setText(questionTexts.get(j));
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (itemTextSize / 1.32));
				// 表情
				BqwItem item = items.get(j);
				// Items whose id contains "sign" display their tag text and the rest display
				// getBqwImg(); either way the view's tag is the item's tag string, which the
				// confirm button collects.
				if (item.getId().contains("sign")) {
					tv2.setText(item.getBqwTag());
					tv2.setTag(item.getBqwTag());
				}else {
					tv2.setText(item.getBqwImg());
					tv2.setTag(item.getBqwTag());
				}

				// selectedTags gets one entry per item, in index order, matching itemViews.
				selectedTags.add(item.getBqwTag());

				LinearLayout.LayoutParams listParms = new LinearLayout.LayoutParams(
						(int) itemTextSize, LinearLayout.LayoutParams.WRAP_CONTENT);
				// j % 7 is the slot inside the row, so item 9 lands at slot 2 of the second row.
				ll.addView(v, j % 7, listParms);
			}

			// 空白 占位
			if (questionTexts.size() < (i + 1) * 7) {
				if (i == 1) {
					LinearLayout.LayoutParams listParms = new LinearLayout.LayoutParams(
							((7 - questionTexts.size() % 7) * (int) itemTextSize), 10);
					ll.addView(new View(this), questionTexts.size() % 7, listParms);				
				}

			}
			ll.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			rows.add(ll);
		}
		// 显示所有行
		for (int i = 0; rows != null && i < rows.size(); i++) {
			View v = rows.get(i);
			questionContainer.addView(v, i);
		}
	}

	/** 绑定界面元素 */
	private void bindViews() {
		loadingIcon = (ImageView) findViewById(R.id.loading_icon);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_anim_layout);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		indicatorLayout = (LinearLayout) findViewById(R.id.indicator_layout);
		resetButton = (Button) findViewById(R.id.reset_button);
		previewButton = (Button) findViewById(R.id.preview_button);
		firstItemButton = (Button) findViewById(R.id.first_item_button);
		answerButton = (Button) findViewById(R.id.answer_button);
		choiceBar = (LinearLayout) findViewById(R.id.button_group_layout);
		answerInputLayout = (RelativeLayout) findViewById(R.id.answer_input_layout);
		answerInput = (EditText) findViewById(R.id.emotion_question);
		questionContainer = (LinearLayout) findViewById(R.id.questions_container);
		fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		scrollView.setVerticalScrollBarEnabled(false);
		confirmButton = (TextView) findViewById(R.id.confirm_button);
		submitButton = (TextView) findViewById(R.id.submit_button);
		backButton = (ImageButton) findViewById(R.id.back_button);

		resetButton.setOnClickListener(this);
		previewButton.setOnClickListener(this);
		firstItemButton.setOnClickListener(this);
		answerButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		answerInput.setHint(Html
				.fromHtml("<font color='#977249' size = '1'><b>请输入你的答案!</b></font><br/><font color='#977249' ><b>我们会根据您的答案为您生成表情谜题！</b></font>"));
		// Focus changes and text edits on the answer field are handled by separate listener
		// classes that are given this activity.
		answerInput.setOnFocusChangeListener(new AnswerFocusListener(this));
		answerInput.addTextChangedListener(new AnswerTextWatcher(this));
		// The choice bar and answer input area start hidden; the input area reappears through
		// showAnswerInput.
		choiceBar.setVisibility(View.GONE);
		answerInputLayout.setVisibility(View.GONE);
	}

	/** 生成随机的表情猜题 */
	private void buildRandomPreview() {
		// Clears the container, selectedTags and itemViews and resets selectedItemIndex to 0, so
		// indices from an earlier layout never carry into the new one.
		questionContainer.removeAllViews();
		selectedTags.clear();
		itemViews.clear();
		selectedItemIndex = 0;
		ArrayList<LinearLayout> rows = new ArrayList<LinearLayout>();

		int itemCount = questionTexts.size();
		int rowCount = (int) Math.ceil(itemCount / 7f);
		for (int i = 0; i < rowCount; i++) {
			LinearLayout ll = new LinearLayout(this);
			for (int j = i * 7; j < itemCount && j < (i + 1) * 7; j++) {
				// 题目条目
				View v = View.inflate(this, R.layout.ques_view_with_get_emotion, null);
				v.setTag(j);
				v.setOnClickListener(new RandomItemClickListener(this));
				itemViews.add(v);

				TextView tv1 = (TextView) v.findViewById(R.id.question_body);
				TextView tv2 = (TextView) v.findViewById(R.id.emtion_tag);
				tv1.setText(questionTexts.get(j));
				tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (itemTextSize / 1.32));
				// Math.random() lies in [0, 1), so with 4 candidates the product lies in [0, 4)
				// and truncation picks 0 to 3; each entry's list must be non-empty.
				int randomIndex = (int) (Math.random() * GApplication.getInstance().emotionItems.get(j).size());

				// 随机取得一个表情
				BqwItem item = GApplication.getInstance().emotionItems.get(j).get(randomIndex);
				if (item.getId().contains("sign")) {
					tv2.setText(item.getBqwTag());
					tv2.setTag(item.getBqwTag());
				}else {
					tv2.setText(item.getBqwImg());
					tv2.setTag(item.getBqwTag());
				}

				selectedTags.add(item.getBqwTag());

				LinearLayout.LayoutParams listParms = new LinearLayout.LayoutParams(
						(int) itemTextSize, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll.addView(v, j % 7, listParms);
			}
			// 空白 占位
			if (questionTexts.size() < (i + 1) * 7) {
				if (i == 1) {
					LinearLayout.LayoutParams listParms = new LinearLayout.LayoutParams(
							((7 - questionTexts.size() % 7) * (int) itemTextSize), 10);
					ll.addView(new View(this), questionTexts.size() % 7, listParms);				
				}

			}
			ll.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			rows.add(ll);
		}
		// 显示所有行
		for (int i = 0; rows != null && i < rows.size(); i++) {
			View v = rows.get(i);
			questionContainer.addView(v, i);
		}

	}

	/** 当前选中的表情下标 */
	public int getSelectedItemIndex() {
		return selectedItemIndex;
	}

	/** 选中一种表情 */
	public void selectItem(int position, View itemView) {
		// An analytics event is recorded on each item selection.
		MobclickAgent.onEvent(this, "act_changeimg");
		// 去除选中样式
		itemViews.get(selectedItemIndex).findViewById(R.id.emtion_tag)
				.setBackgroundResource(0);
		// 添加选中样式
		itemView.findViewById(R.id.emtion_tag).setBackgroundResource(R.drawable.renritor_shape_item_selected);
		selectedItemIndex = position;
		// From the preview, the first selection opens the editor; while already editing, the open
		// fragment is refreshed instead of being added again.
		if (stage != 2) {
			enterFragmentMode();
		} else {
			emotionFragment.refresh();
		}

	}

	/** 进入预览模式 */
	private void enterPreviewMode() {
		// The editor fragment is removed before returning to stage 1, since enterFragmentMode adds
		// it again on the next edit.
		hideEmotionFragment();
		choiceBar.setVisibility(View.VISIBLE);
		submitButton.setVisibility(View.VISIBLE);
		confirmButton.setVisibility(View.INVISIBLE);

		stage = 1;
	}

	/** 进入表情书写模式 */
	private void enterFragmentMode() {
		choiceBar.setVisibility(View.GONE);
		submitButton.setVisibility(View.INVISIBLE);
		confirmButton.setVisibility(View.VISIBLE);

		stage = 2;
		showEmotionFragment();
	}

	/**
	 * Records the start time, shows the loading layout and restarts the animation; stop() is
	 * called first because AnimationDrawable.start() does nothing while it is already running.
	 */
	public void startLoading() {
		loadStartTime = System.currentTimeMillis();
		loadingLayout.setVisibility(View.VISIBLE);
		loadingAnimation = (AnimationDrawable) loadingIcon.getDrawable();
		loadingAnimation.stop();
		loadingAnimation.start();
	}

	/**
	 * Does nothing unless startLoading has run, because loadingAnimation is assigned only there;
	 * the stop itself is handed to a LoadingStopThread.
	 */
	public void stopLoading() {
		if (loadingAnimation != null) {
			new LoadingStopThread(this).start();
		}
	}

	/** 标签列表加载完成后生成标签页 */
	final void handleTagList() {
		// Must run after tags is filled: pages and indicator dots are both counted from
		// tags.size(), and the adapter is created after buildTagPages has filled tagLayouts.
		buildTagPages();
		initIndicators();

		pagerAdapter = new TagPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnPageChangeListener(new PagerChangeListener(this));
	}

	/** 根据标签列表生成页面 */
	private void buildTagPages() {
		tagLayouts = new ArrayList<LinearLayout>();
		// Ceiling division by six: 13 tags give 13 / 6 + 1 = 3 pages, the last showing only tag0
		// with index 12.
		int pageCount = tags.size() / 6
				+ (tags.size() % 6 == 0 ? 0 : 1);
		for (int i = 0; i < pageCount; i++) {
			LinearLayout layout = (LinearLayout) View.inflate(this,
					R.layout.tag_layout, null);// 在viewPager显示的一个页面

			// 标签1
			int tagIndex = i * 6;
			// Each of the six slots checks i * 6 + k <= tags.size(); a filled slot gets the tag
			// name, its global index as tag and a click listener, while an empty slot is made
			// invisible but keeps its space.
			if (i * 6 + 1 <= tags.size()) {
				((TextView) layout.findViewById(R.id.tag0)).setText(tags
						.get(tagIndex).getTag_name());
				((TextView) layout.findViewById(R.id.tag0)).setTag(tagIndex);
				((TextView) layout.findViewById(R.id.tag0))
						.setOnClickListener(new TagClickListener(this));
			} else {
				((TextView) layout.findViewById(R.id.tag0))
						.setVisibility(View.INVISIBLE);
			}

			// 标签2
			tagIndex++;
			if (i * 6 + 2 <= tags.size()) {
				((TextView) layout.findViewById(R.id.tag1)).setTag(tagIndex);
				((TextView) layout.findViewById(R.id.tag1)).setText(tags.get(
						tagIndex).getTag_name());
				((TextView) layout.findViewById(R.id.tag1))
						.setOnClickListener(new TagClickListener(this));
			} else {
				((TextView) layout.findViewById(R.id.tag1))
						.setVisibility(View.INVISIBLE);
			}

			// 标签3
			tagIndex++;
			if (i * 6 + 3 <= tags.size()) {
				((TextView) layout.findViewById(R.id.tag2)).setTag(tagIndex);
				((TextView) layout.findViewById(R.id.tag2)).setText(tags.get(
						tagIndex).getTag_name());
				((TextView) layout.findViewById(R.id.tag2))
						.setOnClickListener(new TagClickListener(this));
			} else {
				((TextView) layout.findViewById(R.id.tag2))
						.setVisibility(View.INVISIBLE);
			}

			// 标签4
			tagIndex++;
			if (i * 6 + 4 <= tags.size()) {
				((TextView) layout.findViewById(R.id.tag3)).setTag(tagIndex);
				((TextView) layout.findViewById(R.id.tag3)).setText(tags.get(
						tagIndex).getTag_name());
				((TextView) layout.findViewById(R.id.tag3))
						.setOnClickListener(new TagClickListener(this));
			} else {
				((TextView) layout.findViewById(R.id.tag3))
						.setVisibility(View.INVISIBLE);
			}

			// 标签5
			tagIndex++;
			if (i * 6 + 5 <= tags.size()) {
				((TextView) layout.findViewById(R.id.tag4)).setTag(tagIndex);
				((TextView) layout.findViewById(R.id.tag4)).setText(tags.get(
						tagIndex).getTag_name());
				((TextView) layout.findViewById(R.id.tag4))
						.setOnClickListener(new TagClickListener(this));
			} else {
				((TextView) layout.findViewById(R.id.tag4))
						.setVisibility(View.INVISIBLE);
			}

			// 标签6
			tagIndex++;
			if (i * 6 + 6 <= tags.size()) {
				((TextView) layout.findViewById(R.id.tag5)).setTag(tagIndex);
				((TextView) layout.findViewById(R.id.tag5)).setText(tags.get(
						tagIndex).getTag_name());
				((TextView) layout.findViewById(R.id.tag5))
						.setOnClickListener(new TagClickListener(this));
			} else {
				((TextView) layout.findViewById(R.id.tag5))
						.setVisibility(View.INVISIBLE);
			}
			tagLayouts.add(layout);
		}

	}

	/** 初始化引导点 */
	private void initIndicators() {
		// Same page count as buildTagPages, so there is one dot per page, the first drawn as
		// selected.
		int pageCount = tags.size() / 6
				+ (tags.size() % 6 == 0 ? 0 : 1);
		indicatorDots = (LinearLayout) indicatorLayout
				.findViewById(R.id.indicator_dots);
		indicatorViews = new ArrayList<ImageView>();
		for (int i = 0; i < pageCount; i++) {
			ImageView indicator = new ImageView(this);
			if (i == 0) {
				indicator.setImageResource(R.drawable.renritor_indicator_selected);
			} else {
				indicator.setImageResource(R.drawable.renritor_indicator_normal);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in raw pixels, not scaled by density.
			params.setMargins(5, 5, 5, 5);
			indicator.setLayoutParams(params);
			indicatorDots.addView(indicator, i);
			indicatorViews.add(indicator);
		}
	}

	/** 初始化数据 */
	private void initData() {
		// Item width becomes one thirteenth of the screen width, about 83 px on a 1080 px wide
		// screen, with the question text drawn at itemTextSize / 1.32.
		itemTextSize = GApplication.getInstance().screenWidth / 13;
		GApplication.getInstance().pageMode = 2;
		questionTexts = new ArrayList<String>();
		tags = new ArrayList<TagInfo>();
		selectedTags = new ArrayList<String>();
		itemViews = new ArrayList<View>();
		// A single EmotionFragment instance is created here and reused by every show and hide.
		emotionFragment = new EmotionFragment();
		fragmentManager = getFragmentManager();

		// 发送请求，获得标签列表
		requestTagList();
	}

	/** 请求标签列表 */
	private void requestTagList() {
		// Shows the loader, then sends a signed GET carrying only timestamp and user sign, with
		// listeners that receive this activity.
		startLoading();
		TreeMap<String, String> map = new TreeMap<String, String>();
		GApplication.getInstance().timestamp = System.currentTimeMillis() + "";
		map.put("timestamp", GApplication.getInstance().timestamp);
		map.put("usersign", GApplication.getInstance().userSign);
		String signature = RequestSigner.sign(map);
		TagListRequest request = new TagListRequest(this, Request.Method.GET,
				"http://quiz.example/Mobile/FeedTag/getFeedTagList",
				new TagListResponseListener(this), new TagListErrorListener(
						this), map, signature);
		GApplication.getInstance().getRequestQueue().add(request);

	}

	/** 初始化页背景图 */
	private void initBackground() {
		// The background is decoded as RGB_565, two bytes per pixel with no alpha channel.
		Bitmap bitmap = BitmapUtil
				.decodeResource(R.drawable.renritor_background_a1, Bitmap.Config.RGB_565);
		Drawable background = BitmapUtil.toDrawable(bitmap);
		findViewById(R.id.bglayout)
				.setBackgroundDrawable(background);

	}

	/** 提交Feed */
	private void publishFeed() {
		MobclickAgent.onEvent(this, "btn_quizsubmit");
		// Joins the tags of all items in index order into one string with no separator.
		String pos = "";
		for (String po : selectedTags) {
			pos += po;
		}
		// selectedTagIndex is not -1 here, because submit becomes visible only after the answer
		// check passed, and selectCategory never sets it back to -1.
		String tagId = tags.get(selectedTagIndex).getTag_id();

		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("feed_po", pos);
		map.put("feed_answer", answerText);
		map.put("tag_id", tagId);
		map.put("usersign", GApplication.getInstance().userSign);
		GApplication.getInstance().timestamp = System.currentTimeMillis() + "";
		map.put("timestamp", GApplication.getInstance().timestamp);
		String signature = RequestSigner.sign(map);

		PublishRequest request = new PublishRequest(this, Request.Method.POST,
				"http://quiz.example/Mobile/Feed/publishFeed",
				new PublishResponseListener(this),
				new PublishErrorListener(this), map, signature);
		GApplication.getInstance().getRequestQueue().add(request);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the application's activity list; onDestroy removes it again.
		GApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_create_ques_answ);
		// bindViews must run before initData, because requestTagList starts the loading animation
		// on views that bindViews looks up.
		initBackground();
		bindViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GApplication.getInstance().removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_button :
				handleBack();
				break;
			// Returns to answer entry without clearing the preview that was built.
			case R.id.reset_button :
				showAnswerInput();
				stage = 0;
				break;
			// Rebuilds the whole preview with a new random item for each entry.
			case R.id.preview_button :
				buildRandomPreview();
				break;
			case R.id.first_item_button :
				// Selects item 0 and opens the editor directly, without going through selectItem.
				selectedItemIndex = 0;
				itemViews.get(selectedItemIndex).findViewById(R.id.emtion_tag)
						.setBackgroundResource(R.drawable.renritor_shape_item_selected);
				enterFragmentMode();
				break;
			case R.id.answer_button :
				// 提交答案到服务器
				if (selectedTagIndex == -1) {
					MessageUtil.showToast("请先选择题目类型");
					break;
				}
				if (TextUtils.isEmpty(answerInput.getText().toString().trim())) {
					MessageUtil.showToast("请输入您的答案");
					break;
				}
				answerText = answerInput.getText().toString().trim();

				searchEmotions(answerText);
				break;
			case R.id.confirm_button : {
				// 选择完成所有项目
				selectedTags.clear();
				for (View itemView : itemViews) {
					selectedTags.add((String) itemView.findViewById(R.id.emtion_tag).getTag());
				}
				String po = "";
				for (String p : selectedTags) {
					po += p;
				}
				buildPreviewRows(po);
				enterPreviewMode();
				break;
			}
			case R.id.submit_button : {
				// 提交问题
				if ("".equals(GApplication.getInstance().userSign)) {
					LoginUtil.startLogin(this);
				} else {
					publishFeed();
				}
				break;
			}
			default :
				break;
		}

	}

	/** 显示表情编辑界面 */
	private void showEmotionFragment() {
		fragmentContainer.setVisibility(View.VISIBLE);
		// The task is posted to the scroll view's queue, so it runs after this call returns, once
		// the container has been made visible.
		scrollView.post(new ScrollToBottomTask(this));
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		transaction.setCustomAnimations(R.animator.slide_up_in,
				R.animator.slide_up_out);
		transaction.add(R.id.fragment_container, emotionFragment);
		transaction.commit();
		// A new EmotionSelectCallback is set on each show.
		emotionFragment.setCallback(new EmotionSelectCallback(this));
	}

	/** 隐藏表情编辑界面 */
	private void hideEmotionFragment() {
		fragmentContainer.setVisibility(View.GONE);
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		transaction.setCustomAnimations(R.animator.slide_up_in,
				R.animator.slide_up_out);
		transaction.remove(emotionFragment);
		transaction.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed and routed through handleBack, so it steps back one
		// stage instead of closing the activity directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/** 处理返回按钮 */
	private void handleBack() {
		// In stage 0 the activity finishes only when the window's soft input mode is not
		// SOFT_INPUT_STATE_UNSPECIFIED; otherwise the keyboard is hidden and the activity stays.
		if (stage == 0) {
			if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
				MessageUtil.hideSoftInput(this);
			} else {
				finish();
			}
		} else if (stage == 2) {
			// 返回到预览
			String po = "";
			for (String p : selectedTags) {
				po += p;
			}
			buildPreviewRows(po);
			enterPreviewMode();
		} else if (stage == 1) {
			// 返回答案输入
			showAnswerInput();
			stage = 0;
		}
	}

	/** 显示答案输入界面 */
	private void showAnswerInput() {
		// Hides the preview and submit button and shows the answer field and its layout; each
		// caller sets the stage itself.
		questionContainer.setVisibility(View.INVISIBLE);
		submitButton.setVisibility(View.INVISIBLE);
		answerInput.setVisibility(View.VISIBLE);
		choiceBar.setVisibility(View.GONE);
		answerInputLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/** 选中某一分类 */
	public void selectCategory(View v) {
		// Highlights the clicked tag; a previously selected different tag is found on page
		// selectedTagIndex / 6 by its Integer tag and reset, so switching from 7 to 2 clears the
		// view tagged 7 on page 1, while clicking the same tag keeps it selected.
		v.setBackgroundResource(R.drawable.border_edittext_zhuanti_com);
		int tagIndex = (Integer) v.getTag();
		if (selectedTagIndex == -1 || tagIndex == selectedTagIndex) {
			selectedTagIndex = (Integer) v.getTag();
		} else {
			int pageIndex = selectedTagIndex / 6;
			// 之前的颜色去掉
			tagLayouts.get(pageIndex).findViewWithTag(selectedTagIndex)
					.setBackgroundResource(R.drawable.renritor_shape_item_unselect);
			selectedTagIndex = (Integer) v.getTag();
		}
	}

}
