/*
 * Shows one answer note with its detail header, a paged comment list, and actions to comment,
 * collect, share, submit to the square or delete. Every server call is built the same way: a
 * TreeMap of parameters plus a fresh timestamp (also written to GApplication) and the shared
 * usersign is signed by RequestSigner and queued on the application's request queue. Separate
 * listener classes receive each result and call back through the static call* helpers or
 * package-visible members. onCreate builds the views first, because loadIntentData reads the
 * intent, sets moreButton's visibility and starts loadDetail and loadComments(true), all of which
 * use those views. parseDetail and parseComments then fill the header fields, the comments list
 * and the paging state.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renritor.emord.domain.BqwItem;
import com.renritor.emord.domain.QuestionAndAnswerDetailsBean;
import com.renritor.emord.domain.QuestionAndAnswerDetailsDataBean;
import com.renritor.emord.domain.QuestionNoteComentOnListBean;
import com.renritor.emord.domain.QuestionNoteCommentListDataBean;
import com.renritor.emord.util.BitmapUtil;
import com.renritor.emord.util.BqwItemParser;
import com.renritor.emord.util.DebugLogger;
import com.renritor.emord.util.MessageUtil;
import com.renritor.emord.util.RequestSigner;
import com.renritor.emord.util.ShareUtil;
import com.renritor.emord.util.TextUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordDetailsActivity extends Activity implements View.OnClickListener {
	private String noteId;
	private RelativeLayout rootLayout;
	long loadStartTime;
	private ImageView loadingIcon;
	LinearLayout loadingLayout;
	AnimationDrawable loadingAnimation;
	private ImageView backButton;
	private ImageView moreButton;
	private RelativeLayout headerView;
	private TextView headerContent;
	PullToRefreshListView listView;
	private TextView questionTitle;
	private TextView authorName;
	TextView commentCount;
	TextView correctCount;
	ImageView collectButton;
	TextView collectCount;
	Button submitButton;
	LinearLayout actionPanel;
	private TextView deleteText;
	private TextView shareText;
	private TextView squareText;
	EditText commentInput;
	CommentListAdapter commentAdapter;
	private String userName;
	QuestionAndAnswerDetailsDataBean questionData;
	boolean fromIntent;
	/**
	 * Backing rows for CommentListAdapter. parseComments fills the list and deleteComment indexes
	 * into it.
	 */
	List<QuestionNoteCommentListDataBean> comments = new ArrayList<QuestionNoteCommentListDataBean>();
	/**
	 * Next page number to request. Only parseComments advances it, and only after a full page of
	 * 15 rows.
	 */
	int page = 1;
	boolean squareStatus = false;
	boolean collectStatus = false;
	/**
	 * Cleared on a collect tap, so further taps are ignored while it stays false.
	 */
	boolean canCollect = true;
	int rightCount = 0;
	/**
	 * Row count of the last page received. It starts at 15 so the first non-clearing load removes
	 * nothing, and a value below 15 means the end of the list was reached.
	 */
	int pageSize = 15;
	boolean deleting = false;

	Handler handler = new DetailsHandler(this);

	private void deleteComment(final int position) {

		deleting = true;

		// List positions are offset by 2 from the comments index, so position 2 is the first
		// comment. The unshifted position is what DeleteCommentListener receives.
		String cid = comments.get(position - 2).getCid();

		String url = "http://app.example/Mobile/Question/delQuestionNotesComment/";
		String urlInfo = "请求连接==" + url;
		DebugLogger.info(urlInfo);

		// 固定参数
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("cid", cid);

		// The timestamp is stored on GApplication just before it is signed, so the shared value
		// matches the one in the most recent request.
		GApplication.getInstance().timestamp = System.currentTimeMillis() + "";

		params.put("timestamp", GApplication.getInstance().timestamp);
		params.put("usersign", GApplication.getInstance().userSign);
		String sign = RequestSigner.sign(params);

		DeleteCommentRequest request = new DeleteCommentRequest(
				this, Request.Method.POST, url,
				new DeleteCommentListener(this, position),
				new DeleteCommentErrorListener(this),
				params,
				sign);

		GApplication.getInstance().getRequestQueue().add(request);
	}

	private void showOptionsDialog(final int position, final int type) {
		optionsDialog = new AlertDialog.Builder(this, R.style.Dialog).create();
		View content = View.inflate(this, R.layout.dialog_options, null);
		TextView option1 = (TextView) content.findViewById(R.id.tv_option1);
		TextView option2 = (TextView) content.findViewById(R.id.tv_option2);

		// The confirm option receives type and position so OptionConfirmClickListener can act on
		// them. Taps on the rest of the content go to OptionDialogClickListener.
		option1.setOnClickListener(new OptionConfirmClickListener(this, type, position));
		option2.setOnClickListener(new OptionCancelClickListener(this));
		content.setOnClickListener(new OptionDialogClickListener(this));
		optionsDialog.show();
		// The content view is set after show() because the dialog installs its own layout when it
		// is first shown, which would replace content set earlier.
		optionsDialog.setContentView(content);
	}

	AlertDialog optionsDialog;

	/**
	 * The extras written here are the ones loadIntentData reads. Passing fromIntent=true hides the
	 * more button.
	 */
	public static void start(Context ctx, String nid, String name,
			boolean fromIntent) {
		Intent intent = new Intent(ctx, RecordDetailsActivity.class);
		intent.putExtra("nid", nid);
		intent.putExtra("uname", name);
		intent.putExtra("isfrom", fromIntent);
		ctx.startActivity(intent);
	}

	// Used by the separate listener classes to reach private methods.
	static void callShowOptionsDialog(RecordDetailsActivity activity, int position, int type) {
		activity.showOptionsDialog(position, type);
	}

	static void callLoadComments(RecordDetailsActivity activity, boolean clear) {
		activity.loadComments(clear);
	}

	static void callDeleteComment(RecordDetailsActivity activity, int position) {
		activity.deleteComment(position);
	}

	private void loadComments(final boolean clear) {
		// The query string and the signed params carry the same nid, page and limit. The limit of
		// 15 matches the full-page test in parseComments.
		String url = "http://app.example/Mobile/Question/getQuestionNotesCommentList" + "?nid="
				+ noteId + "&page=" + page + "&limit=" + 15;

		DebugLogger.debug(url);

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("nid", noteId);
		params.put("page", page + "");
		params.put("limit", 15 + "");

		GApplication.getInstance().timestamp = System.currentTimeMillis() + "";

		params.put("timestamp", GApplication.getInstance().timestamp);
		params.put("usersign", GApplication.getInstance().userSign);

		String sign = RequestSigner.sign(params);

		CommentListRequest request = new CommentListRequest(
				this, Request.Method.GET, url,
				new CommentListListener(this, clear),
				new CommentListErrorListener(this), params, sign);

		GApplication.getInstance().getRequestQueue().add(request);
	}

	private void showContent(String po) {
		// The text size is 25 scaled by screen density, e.g. 50 px at density 2. Items whose id
		// contains "sign" are appended as their text tag and all others as their image, each
		// followed by a space.
		int textSize = (int) (25 * GApplication.getInstance().density);
		List<BqwItem> bqwItems = BqwItemParser.parse(this, po,
				textSize);
		headerContent.setText("");
		for (BqwItem bqw : bqwItems) {
			if (bqw.getId().contains("sign")) {
				headerContent.append(bqw.getBqwTag());
				headerContent.append(" ");
			} else {
				headerContent.append(bqw.getBqwImg());
				headerContent.append(" ");
			}
		}
	}

	private void initViews() {
		setContentView(R.layout.act_record_details);
		loadingIcon = (ImageView) findViewById(R.id.iv_loading);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
		moreButton = (ImageView) findViewById(R.id.iv_more);
		backButton = (ImageView) findViewById(R.id.iv_back);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		submitButton = (Button) findViewById(R.id.btn_save);
		commentInput = (EditText) findViewById(R.id.et_comment_edit);
		actionPanel = (LinearLayout) findViewById(R.id.ll_actions);
		deleteText = (TextView) findViewById(R.id.tv_delete);
		shareText = (TextView) findViewById(R.id.tv_invite_contacts);
		squareText = (TextView) findViewById(R.id.tv_done);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root_view);

		initBackground();

		headerView = (RelativeLayout) View.inflate(this,
				R.layout.listview_header_record_details, null);
		headerContent = (TextView) headerView
				.findViewById(R.id.tv_content_detail);
		questionTitle = (TextView) headerView.findViewById(R.id.tv_title);
		authorName = (TextView) headerView
				.findViewById(R.id.tv_author_and_comment);
		commentCount = (TextView) headerView.findViewById(R.id.tv_comment);
		correctCount = (TextView) headerView.findViewById(R.id.tv_accurate);
		collectButton = (ImageView) headerView.findViewById(R.id.iv_collect);
		collectCount = (TextView) headerView.findViewById(R.id.tv_collect);

		// The header is added before setAdapter, because older ListView versions accept header
		// views only before an adapter is set.
		listView.getRefreshableView().addHeaderView(headerView);

		moreButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		deleteText.setOnClickListener(this);
		shareText.setOnClickListener(this);
		squareText.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		rootLayout.setOnClickListener(this);

		// Only pull-from-end is enabled, so a refresh through CommentRefreshListener loads the
		// next page of comments.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnItemClickListener(new CommentItemClickListener(this));
		listView.setOnRefreshListener(new CommentRefreshListener(this));
		commentAdapter = new CommentListAdapter(this);
		listView.setAdapter(commentAdapter);
	}

	/**
	 * Must run after initViews, since it touches moreButton, loadDetail's loading views and
	 * showTitle's text view.
	 */
	private void loadIntentData() {
		noteId = getIntent().getStringExtra("nid");
		System.out.println("nid" + noteId);
		userName = getIntent().getStringExtra("uname");
		fromIntent = getIntent().getBooleanExtra("isfrom", false);
		if (fromIntent) {
			moreButton.setVisibility(View.INVISIBLE);
		} else {
			moreButton.setVisibility(View.VISIBLE);
		}

		loadDetail();
		loadComments(true);
		showTitle();
	}

	private void showTitle() {
		authorName.setText(userName);
		authorName.append("的回答");
	}

	private void loadDetail() {
		// Starts the loading animation. parseDetail hides it on both the error path and the
		// success path.
		showLoading();
		String url = "http://app.example/Mobile/Question/getQuestionNotesDetail" + "?nid="
				+ noteId;

		DebugLogger.debug(url);

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("nid", noteId);

		GApplication.getInstance().timestamp = System.currentTimeMillis() + "";

		params.put("timestamp", GApplication.getInstance().timestamp);
		params.put("usersign", GApplication.getInstance().userSign);

		String sign = RequestSigner.sign(params);

		NoteDetailRequest request = new NoteDetailRequest(
				this, Request.Method.GET, url,
				new NoteDetailListener(this, url),
				new NoteDetailErrorListener(this), params, sign);

		GApplication.getInstance().getRequestQueue().add(request);
	}

	// 添加背景
	private void initBackground() {
		Bitmap sourceBitmap = BitmapUtil.decodeResource(
				R.drawable.newbackground,
				Bitmap.Config.RGB_565);
		Drawable drawable = BitmapUtil.toDrawable(sourceBitmap);
		findViewById(R.id.rl_root_view).setBackgroundDrawable(drawable);
		System.out.println("首页背景图片大小为："
				+ sourceBitmap.getByteCount() / 1024 / 1024);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_more:
			// The more button toggles the action panel, while a tap on the root view only hides
			// it.
			if (actionPanel.getVisibility() == View.INVISIBLE) {
				actionPanel.setVisibility(View.VISIBLE);
			} else {
				actionPanel.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.rl_root_view:
			if (actionPanel.getVisibility() == View.VISIBLE) {
				actionPanel.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.tv_invite_contacts:
			IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
			ShareUtil.share(getApplicationContext(), null, null, null,
					2, api, true, 2, noteId);
			break;
		case R.id.tv_done:
			submitToSquare();
			break;
		case R.id.tv_delete:
			showOptionsDialog(0, 2);

			break;
		case R.id.btn_save:
			// The button stays disabled while submitComment runs, and submitComment re-enables it
			// only when the text is rejected.
			submitButton.setEnabled(false);
			submitComment();
			break;
		case R.id.iv_collect:
			// Only the first tap while canCollect is true sends a request.
			if (canCollect) {
				canCollect = false;
				toggleCollect();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GApplication.getInstance().addActivity(this);
		
		initViews();
		loadIntentData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		GApplication.getInstance().removeActivity(this);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate, so loadIntentData has already used the intent's values; these
		// restored fields only feed later requests.
		noteId = savedInstanceState.getString("nid");
		userName = savedInstanceState.getString("uname");
		fromIntent = savedInstanceState.getBoolean("isfrom");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("nid", noteId);
		outState.putString("uname", userName);
		outState.putBoolean("isfrom", fromIntent);
		System.out.println("执行onSaveInstanceState方法");
		super.onSaveInstanceState(outState);
	}

	private void toggleCollect() {
		String type = "";
		// Sends 0 when the note is already collected and 1 when it is not, so each tap asks for
		// the opposite of the collectStatus that parseDetail set.
		if (collectStatus) {
			type = "0";
		} else {
			type = "1";
		}

		// 固定参数
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("nid", noteId);

		params.put("type", type);
		params.put("usersign", GApplication.getInstance().userSign);
		GApplication.getInstance().timestamp = System.currentTimeMillis() + "";

		params.put("timestamp", GApplication.getInstance().timestamp);

		String sign = RequestSigner.sign(params);

		CollectNoteRequest request = new CollectNoteRequest(
				this, Request.Method.POST, "http://app.example/Mobile/Question/collectQuestionNotes",
				new CollectNoteListener(this),
				new CollectNoteErrorListener(this), params, sign);

		GApplication.getInstance().getRequestQueue().add(request);
	}

	private void submitToSquare() {
		// 固定参数
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("nid", noteId);

		params.put("usersign", GApplication.getInstance().userSign);
		GApplication.getInstance().timestamp = System.currentTimeMillis() + "";

		params.put("timestamp", GApplication.getInstance().timestamp);

		String sign = RequestSigner.sign(params);

		SquareSubmitRequest request = new SquareSubmitRequest(
				this, Request.Method.POST, "http://app.example/Mobile/Question/submitQuestionToSquare/",
				new SquareSubmitListener(this),
				new SquareSubmitErrorListener(this), params, sign);

		GApplication.getInstance().getRequestQueue().add(request);
	}

	final void deleteNote() {
		// 固定参数
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("nid", noteId);

		params.put("usersign", GApplication.getInstance().userSign);
		GApplication.getInstance().timestamp = System.currentTimeMillis() + "";

		params.put("timestamp", GApplication.getInstance().timestamp);

		String sign = RequestSigner.sign(params);

		DeleteNoteRequest request = new DeleteNoteRequest(
				this, Request.Method.POST, "http://app.example/Mobile/Question/delQuestionNotes/",
				new DeleteNoteListener(this),
				new DeleteNoteErrorListener(this), params, sign);

		GApplication.getInstance().getRequestQueue().add(request);
	}

	private void submitComment() {
		// The same trimmed text that passes TextUtil.isInvalid is the text sent as content.
		if (TextUtil.isInvalid(commentInput.getText().toString().trim())) {
			Toast.makeText(
					getBaseContext(),
					getBaseContext().getString(R.string.registstep5_edittipname,
							0), Toast.LENGTH_SHORT).show();
			submitButton.setEnabled(true);
		} else {
			// TreeMap有序，HashMap无序
			// 固定参数
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put("nid", noteId);
			params.put("content", commentInput.getText().toString().trim());

			params.put("usersign", GApplication.getInstance().userSign);
			GApplication.getInstance().timestamp = System.currentTimeMillis() + "";

			params.put("timestamp", GApplication.getInstance().timestamp);

			String sign = RequestSigner.sign(params);

			CommentSubmitRequest request = new CommentSubmitRequest(
					this, Request.Method.POST, "http://app.example/Mobile/Question/commentQuestionNotes",
					new CommentSubmitListener(this),
					new CommentSubmitErrorListener(this), params, sign);

			GApplication.getInstance().getRequestQueue().add(request);
		}
	}

	public void showLoading() {
		// loadStartTime records when this load began. stop() comes before start() so the animation
		// restarts from its first frame, because start() does nothing while the animation is
		// already running.
		loadStartTime = System.currentTimeMillis();
		loadingLayout.setVisibility(View.VISIBLE);
		loadingAnimation = (AnimationDrawable) loadingIcon.getDrawable();
		loadingAnimation.stop();
		loadingAnimation.start();
	}

	protected void parseDetail(String content) {
		try {
			JSONObject jo = new JSONObject(content);
			String errno = jo.getString("errno");
			// A non-zero errno shows errmsg, hides the loading animation and returns. A
			// JSONException is only logged, and parsing continues with fastjson.
			if (!"0".equals(errno)) {
				MessageUtil.show(jo.getString("errmsg"));
				hideLoading();
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		QuestionAndAnswerDetailsBean qab = JSON.parseObject(content,
				QuestionAndAnswerDetailsBean.class);
		QuestionAndAnswerDetailsDataBean dataBean = qab.getData();

		if (dataBean != null) {
			questionData = dataBean;
			questionTitle.setText(dataBean.getQuestion_title());
			// The shown total sums the app and wap comment counts, e.g. "3" and "4" give 7.
			commentCount.setText(Integer.parseInt(dataBean.getApp_comment_num())
					+ Integer.parseInt(dataBean.getWap_comment_num()) + "");
			correctCount.setText(dataBean.getRight_num());
			collectCount.setText(dataBean.getCollection_num());
			squareStatus = dataBean.isSquare_status();
			collectStatus = dataBean.isCollect_status();
			String po = dataBean.getPo();
			showContent(po);
			// The collect icon reflects the server's collect state.
			if (collectStatus) {
				collectButton.setBackgroundResource(R.drawable.collectioned);
			} else {
				collectButton.setBackgroundResource(R.drawable.collection);
			}
		}
		// Runs whether or not data was present, so the loading animation always ends here.
		hideLoading();
	}

	protected void parseComments(String content, boolean clear) {
		try {
			JSONObject jo = new JSONObject(content);
			String errno = jo.getString("errno");
			if (!"0".equals(errno)) {
				MessageUtil.show(jo.getString("errmsg"));
				listView.onRefreshComplete();
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		QuestionNoteComentOnListBean qab = JSON.parseObject(content,
				QuestionNoteComentOnListBean.class);
		List<QuestionNoteCommentListDataBean> dataBean = qab.getData();

		if (dataBean != null) {
			// clear replaces every row (the first load). Otherwise, a short previous page means
			// the same page number was requested again, because page did not advance. For example,
			// after pages of 15 and 7 rows, page stays 2; a repeat that returns 8 rows first drops
			// the last 7, then appends the 8, giving 23 rows.
			if (clear) {
				comments.clear();
			} else if (pageSize < 15) { // a short page asked again: its rows replace those it gave (if still shown)
				comments.subList(Math.max(0, comments.size() - pageSize), comments.size()).clear();
			}
			pageSize = dataBean.size();
			// Only a full page moves on to the next page number.
			if (pageSize == 15) {
				page++;
			}
			comments.addAll(dataBean);
			listView.onRefreshComplete();
			commentAdapter.notifyDataSetChanged();
		} else {
			// When data is null and no rows are loaded, the note has no comments at all. Otherwise
			// the end was reached, and a single leftover row is dropped.
			if (comments.size() == 0) {
				MessageUtil.show("还没有人评论过这个答案");
			} else {
				MessageUtil.show("啊！没有更多评论了…");
				if (comments.size() == 1) {
					comments.clear();
					commentAdapter.notifyDataSetChanged();
				}
			}
			listView.onRefreshComplete();
		}

		// Recounted over all loaded rows, counting those whose is_right equals "1".
		rightCount = 0;
		for (QuestionNoteCommentListDataBean bean : comments) {
			if ("1".equals(bean.getIs_right())) {
				rightCount++;
			}
		}

		// Counted from the rows only once they are all loaded (the last page was short); until
		// then the totals of parseDetail stand.
		if (pageSize < 15) {
			commentCount.setText(comments.size() + "");
			correctCount.setText(rightCount + "");
		}
	}

	/**
	 * Does nothing until showLoading has run at least once, since loadingAnimation is only set
	 * there.
	 */
	public void hideLoading() {
		if (loadingAnimation != null) {
			new LoadingHideThread(this).start();
		}
	}

}
