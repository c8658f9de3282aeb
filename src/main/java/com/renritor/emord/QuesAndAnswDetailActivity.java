/*
 * Shows one question-and-answer feed: its puzzle items, hint and answer counts in a list header,
 * and its comments below in pages of fifteen, loaded by pulling at the list's end. The feed comes
 * from saved instance state or from the application's currentFeed. onResume calls bindData, which
 * fills the header and reloads comments from page 1, so every resume refetches the first page.
 * Before a signed POST is sent, an answer must have as many characters as there are puzzle items,
 * and a guest dialog replaces sending when no userSign is set. A panel toggled by the tree_weal
 * view offers saving an image and sharing to WeChat. goBack either finishes or opens MainActivity,
 * depending on the launch extra.
 */
package com.renritor.emord;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renritor.emord.domain.BqwItem;
import com.renritor.emord.domain.MixDataBean;
import com.renritor.emord.domain.feed.FeedResponseDataBean;
import com.renritor.emord.domain.feed.FeedResponseWholeBean;
import com.renritor.emord.util.BitmapUtil;
import com.renritor.emord.util.BqwItemParser;
import com.renritor.emord.util.DebugLogger;
import com.renritor.emord.util.MessageUtil;
import com.renritor.emord.util.RequestSigner;
import com.renritor.emord.util.ShareUtil;
import com.renritor.emord.util.TextUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QuesAndAnswDetailActivity extends Activity implements
		View.OnClickListener {

	/**
	 * The feed itself is not passed; bindData takes it from the application's currentFeed and
	 * finishes if that is null. isBackToSquare decides what goBack does.
	 */
	public static void start(Context context, boolean backToSquare) {
		Intent intent = new Intent(context, QuesAndAnswDetailActivity.class);
		intent.putExtra("isBackToSquare", backToSquare);
		context.startActivity(intent);
	}

	/**
	 * Icon size is 25 dp converted to pixels, e.g. 50 at density 2.0. Items whose id contains
	 * "sign" are shown by their tag text and the rest by their image, each followed by a space.
	 * bqwItems is kept because the submit check compares the answer length with its size.
	 */
	private void showBqwItems(String text) {
		int size = (int) (25 * GApplication.getInstance().density);
		bqwItems = BqwItemParser.parseItems(this, text, size);
		bqwText.setText("");
		for (BqwItem item : bqwItems) {
			if (item.getId().contains("sign")) {
				bqwText.append(item.getBqwTag());
				bqwText.append(" ");
			} else {
				bqwText.append(item.getBqwImg());
				bqwText.append(" ");
			}
		}
	}

	private MixDataBean feedData;
	List<FeedResponseDataBean> comments = new ArrayList<FeedResponseDataBean>();

	/**
	 * Uses page as it stands; bindData sets it to 1 before the first load.
	 */
	void loadComments(boolean isFirstLoad) {
		showLoading();
		String url = "https://api.service.example/Mobile/Feed/getFeedResponseLIst";
		url += "?fid=" + feedId + "&page=" + page + "&limit=15";
		DebugLogger.info(url);

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("fid", feedId);
		params.put("page", page + "");
		params.put("limit", 15 + "");
		GApplication.getInstance().timestamp = System.currentTimeMillis() + "";
		params.put("timestamp", GApplication.getInstance().timestamp);
		params.put("usersign", GApplication.getInstance().userSign);
		String sign = RequestSigner.sign(params);
		CommentSuccessListener listener = new CommentSuccessListener(this,
				isFirstLoad);
		CommentErrorListener errorListener = new CommentErrorListener(this);
		CommentRequest request = new CommentRequest(this, Request.Method.GET, url,
				listener, errorListener, params, sign);

		GApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * `page` only advances after a full page of 15. A shorter page is asked for again on the next
	 * pull, so further comments added to it are picked up; its rows replace those it gave before.
	 */
	protected void onCommentsResponse(String response, boolean isFirstLoad) {
		try {
			JSONObject jo = new JSONObject(response);
			String errCode = jo.getString("errno");
			if (!"0".equals(errCode)) {
				MessageUtil.showToast(jo.getString("errmsg"));
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A JSONException above is only logged, so parsing continues here with fastjson on the
		// same text.
		FeedResponseWholeBean result = JSON.parseObject(response,
				FeedResponseWholeBean.class);
		List<FeedResponseDataBean> list = result.getData().getList();

		if (list != null) {
			if (isFirstLoad) {
				comments.clear();
			} else if (pageSize < 15) {
				comments.subList(comments.size() - pageSize, comments.size()).clear();
			}
			pageSize = list.size();
			if (pageSize == 15) {
				page++;
			}
			comments.addAll(list);
			listView.onRefreshComplete();
			adapter.notifyDataSetChanged();
		} else {

			// With no list, a toast appears only if comments are already shown. A single remaining
			// comment is also cleared.
			if (comments.size() != 0) {
				MessageUtil.showToast("啊！没有更多评论了…");
				if (comments.size() == 1) {
					comments.clear();
					adapter.notifyDataSetChanged();
				}
			}
			listView.onRefreshComplete();
		}
		// The header shows count minus right_num: count "10" and right_num "3" show 7. Both must
		// be decimal integer strings, or parseInt throws NumberFormatException. feedData is
		// updated as well, so a later bindData shows the same numbers.
		remainCountText.setText(Integer.parseInt(result.getData().getCount())
				- Integer.parseInt(result.getData().getRight_num()) + "");
		feedData.setResponse_num(result.getData().getCount() + "");
		rightCountText.setText(result.getData().getRight_num() + "");
		feedData.setRight_num(result.getData().getRight_num() + "");
	}

	int page = 1, pageSize = 15;
	long loadStartTime;

	PullToRefreshListView listView;
	private Button submitButton;
	EditText answerInput;
	private LinearLayout headerView;
	private TextView bqwText, tipText, nameText, moreTag, remainCountText,
			rightCountText;
	private ImageView headerImage;
	private ImageView toggleButton, backButton;
	LinearLayout panel;
	private RelativeLayout rootLayout;
	private TextView saveImageButton, wxCircleButton, wxFriendButton;

	private void initViews() {
		loadingImage = (ImageView) findViewById(R.id.loadingImageView);
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);

		toggleButton = (ImageView) findViewById(R.id.tree_weal);
		backButton = (ImageView) findViewById(R.id.detailBackButton);
		listView = (PullToRefreshListView) findViewById(R.id.detailListView);
		submitButton = (Button) findViewById(R.id.submitButton);
		answerInput = (EditText) findViewById(R.id.answerInput);
		panel = (LinearLayout) findViewById(R.id.panel);
		saveImageButton = (TextView) findViewById(R.id.saveImageButton);
		wxCircleButton = (TextView) findViewById(R.id.wxCircleButton);
		wxFriendButton = (TextView) findViewById(R.id.wxFriendButton);
		rootLayout = (RelativeLayout) findViewById(R.id.detailRootLayout);

		// The feed header is inflated from the item layout and added before setAdapter, because on
		// older platform releases ListView accepts header views only before an adapter is set.
		headerView = (LinearLayout) View.inflate(this, R.layout.qa_item, null);
		bqwText = (TextView) headerView.findViewById(R.id.bqwText);
		tipText = (TextView) headerView.findViewById(R.id.tipText);
		nameText = (TextView) headerView.findViewById(R.id.nameText);
		moreTag = (TextView) headerView.findViewById(R.id.moreTag);
		remainCountText = (TextView) headerView
				.findViewById(R.id.remainCountText);
		rightCountText = (TextView) headerView
				.findViewById(R.id.rightCountText);
		headerImage = (ImageView) headerView.findViewById(R.id.headerImage);
		listView.getRefreshableView().addHeaderView(headerView);

		toggleButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		saveImageButton.setOnClickListener(this);
		wxCircleButton.setOnClickListener(this);
		wxFriendButton.setOnClickListener(this);
		headerImage.setOnClickListener(this);
		rootLayout.setOnClickListener(this);

		// Pulls are only accepted at the end of the list, where new comment pages are appended.
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnItemClickListener(new DetailItemClickListener(this));
		listView.setOnRefreshListener(new DetailRefreshListener(this));
		adapter = new DetailAdapter(this);
		listView.setAdapter(adapter);
	}

	// 绑定数据
	private void bindData() {
		// feedData is already set after a restore or an earlier resume. Otherwise the
		// application's currentFeed is used, and with neither the activity finishes.
		if (feedData == null) {
			if (GApplication.getInstance().currentFeed == null) {
				finish();
				return;
			}
			feedData = GApplication.getInstance().currentFeed;
		}

		feedId = feedData.getFid();
		// Read again on every bind, so the intent extra replaces the value onRestoreInstanceState
		// restored.
		backToSquare = getIntent().getBooleanExtra("isBackToSquare", false);
		tipText.setText("提示：" + feedData.getFeed_txt());
		remainCountText.setText(Integer.parseInt(feedData.getResponse_num())
				- Integer.parseInt(feedData.getRight_num()) + "");
		rightCountText.setText(feedData.getRight_num());
		nameText.setText(feedData.getUser_info().getUname());
		// Names longer than seven characters are cut to six and moreTag is shown. An
		// eight-character name shows its first six, while a seven-character name is shown whole.
		if (feedData.getUser_info().getUname().length() > 7) {
			nameText.setText(feedData.getUser_info().getUname().substring(0, 6));
			moreTag.setVisibility(View.VISIBLE);
		} else {
			nameText.setText(feedData.getUser_info().getUname());
			moreTag.setVisibility(View.GONE);
		}
		showBqwItems(feedData.getFeed_po());
		// Every bind restarts paging at page 1 and clears comments through the first-load flag.
		page = 1;
		loadComments(true);
	}

	private void setBackground() {
		Bitmap bitmap = BitmapUtil.decodeResource(R.drawable.home_bg,
				Bitmap.Config.RGB_565);
		Drawable drawable = BitmapUtil.toDrawable(bitmap);
		findViewById(R.id.detailRootLayout).setBackgroundDrawable(drawable);

		System.out.println("首页背景图片大小为：" + (bitmap.getByteCount() / 1024 / 1024));
	}

	/**
	 * answerContent must already hold the trimmed text from the submit click. guestNumber stays 0
	 * until showGuestDialog has drawn one.
	 */
	final void submitAnswer() {
		MobclickAgent.onEvent(QuesAndAnswDetailActivity.this, "btn_quizanswer");
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("fid", feedId);
		params.put("content", answerContent);
		params.put("usersign", GApplication.getInstance().userSign);
		// 游客
		if (TextUtils.isEmpty(GApplication.getInstance().userSign)) {
			// With no userSign the answer goes as type 2 under the drawn guest number; the
			// usersign key is put either way.
			params.put("type", "2");
			params.put("nick_name", guestNumber + "");
		}
		// 正式用户
		else {
			params.put("type", "1");
		}
		// The timestamp is added last, but TreeMap still orders it by key for the signer.
		GApplication.getInstance().timestamp = System.currentTimeMillis() + "";
		params.put("timestamp", GApplication.getInstance().timestamp);

		String sign = RequestSigner.sign(params);
		SubmitSuccessListener listener = new SubmitSuccessListener(this);
		SubmitErrorListener errorListener = new SubmitErrorListener(this);
		SubmitRequest request = new SubmitRequest(this, Request.Method.POST,
				"https://api.service.example/Mobile/Feed/responseFeed",
				listener, errorListener, params, sign);
		GApplication.getInstance().getRequestQueue().add(request);
	}

	private String feedId, answerContent;
	private int guestNumber;
	Handler handler = new DetailHandler(this);
	private DetailAdapter adapter;
	private boolean backToSquare;

	AlertDialog dialog;

	private void showGuestDialog() {
		dialog = new AlertDialog.Builder(this, R.style.GuestDialog).create();
		View v = View.inflate(this, R.layout.dialog_guest, null);

		TextView cancelButton = (TextView) v.findViewById(R.id.cancelButton);
		TextView confirmButton = (TextView) v.findViewById(R.id.confirmButton);
		TextView contentText = (TextView) v.findViewById(R.id.contentText);

		// Math.random() lies in [0,1), so this yields 100000 to 999999, always six digits; 0.5
		// gives 550000.
		guestNumber = (int) ((Math.random() * 9 + 1) * 100000);
		contentText.setText("游客" + guestNumber);

		confirmButton.setOnClickListener(new GuestDialogConfirmListener(this));
		cancelButton.setOnClickListener(new GuestDialogCancelListener(this));
		v.setOnClickListener(new GuestDialogDismissListener(this));

		// setContentView follows show() because an AlertDialog lays out its own content when first
		// shown, which would replace a view set earlier.
		dialog.show();
		dialog.setContentView(v);
	}

	@Override
	public void onClick(View view) {
		// A WeChat API handle is created on every click, whichever view was tapped; only the two
		// share cases use it.
		IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(),
				"YOUR_WECHAT_APP_ID");
		switch (view.getId()) {
		case R.id.saveImageButton:
			MobclickAgent.onEvent(this, "btn_saveimg");
			ShareUtil.saveImage(QuesAndAnswDetailActivity.this,
					ShareUtil.createShareImage(feedData.getFeed_txt(),
							feedData.getFeed_po()), feedData.getFid());
			break;
		case R.id.wxCircleButton:
			MobclickAgent.onEvent(this, "btn_wxcircle");
			// Circle and friend sharing differ only in the boolean argument.
			ShareUtil.shareToWeixin(getApplicationContext(), null, null, null,
					2, api, true, 3, feedId);
			break;
		case R.id.wxFriendButton:
			MobclickAgent.onEvent(this, "btn_wxfriend");
			ShareUtil.shareToWeixin(getApplicationContext(), null, null, null,
					2, api, false, 3, feedId);
			break;
		case R.id.detailRootLayout:
			if (panel.getVisibility() == View.VISIBLE) {
				panel.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.detailBackButton:
			goBack();
			break;
		case R.id.tree_weal:
			if (panel.getVisibility() == View.INVISIBLE) {
				panel.setVisibility(View.VISIBLE);
			} else {
				panel.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.submitButton:
			// Checks run in order: empty answer, then length against the puzzle item count (four
			// items need four characters), then login, then the in-flight flag. Only the last step
			// sends.
			answerContent = answerInput.getText().toString().trim();
			if (TextUtil.isEmpty(answerContent)) {
				MessageUtil.showToast(getBaseContext().getString(
						R.string.toast_unanswer_size, 0));
				return;
			}
			if (bqwItems.size() != answerContent.length()) {
				MessageUtil.showToast("您输入的字数与答案字数不符合，肯定是错的哈，不用评论了");
				return;
			}
			// 未登录显示游客弹框
			if (TextUtils.isEmpty(GApplication.getInstance().userSign)) {
				showGuestDialog();
				return;
			}
			// committing is set before sending, so further taps only show a toast while it stays
			// true.
			if (!committing) {
				committing = true;
				submitAnswer();
			} else {
				MessageUtil.showToast("上次评论还没有完成，不要点击太快");
			}
			break;
		}
	}


	boolean committing = false;
	AnimationDrawable loadingAnimation;

	private ImageView loadingImage;
	LinearLayout loadingLayout;

	public void showLoading() {

		loadStartTime = System.currentTimeMillis();
		loadingLayout.setVisibility(View.VISIBLE);
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		loadingAnimation.stop();
		loadingAnimation.start();

	}

	public void hideLoading() {
		if (loadingAnimation != null) {
			new DetailHideLoadingThread(this).start();
		}

	}

	/**
	 * Starts MainActivity without finishing this activity when opened from the square; otherwise
	 * it just finishes.
	 */
	public void goBack() {
		if (backToSquare) {
			startActivity(new Intent(this, MainActivity.class));
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with the application here and removed again in onDestroy.
		GApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_ques_and_answ_detail);
		setBackground();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GApplication.getInstance().removeActivity(this);
	}

	private List<BqwItem> bqwItems;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed to goBack, so the default finish does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onStart and before onResume, so the restored feed is in place when bindData
		// runs.
		backToSquare = savedInstanceState.getBoolean("isBackToSquare");
		feedData = (MixDataBean) savedInstanceState.getSerializable("mData");
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs the open event on every resume, not only the first.
		MobclickAgent.onEvent(this, "act_quizopen");
		bindData();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// MixDataBean must implement Serializable for putSerializable to compile.
		outState.putBoolean("isBackToSquare", backToSquare);
		outState.putSerializable("mData", feedData);
		System.out.println("执行onSaveInstanceState方法");
		super.onSaveInstanceState(outState);
	}

}
