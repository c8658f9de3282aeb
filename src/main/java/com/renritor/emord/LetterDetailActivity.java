/*
 * Shows one letter as the header of a pull-to-refresh list, under its creation date, and loads
 * that letter's server comments as list rows. initView builds the header and wires the listeners;
 * initData then fills the header and requests the first comment page, so initView has to run
 * first. The send button saves the header text locally if it is not yet stored, then opens
 * WriteNewLetterActivity2 with that text. The comment label opens CommentDialog, and
 * onSaveInstanceState keeps the bean and the captured text across re-creation.
 */
package com.renritor.emord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renritor.emord.base.BaseActivity;
import com.renritor.emord.bean.CommentContentBean;
import com.renritor.emord.db.LetterDao;
import com.renritor.emord.dbbean.LoveLetterBean;
import com.renritor.emord.dialog.CommentDialog;
import com.renritor.emord.util.LogUtil;
import com.renritor.emord.util.ToastUtil;
import com.renritor.emord.utils.GlobalConstant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LetterDetailActivity extends BaseActivity {

	@ViewInject(R.id.comment_etv)
	EditText commentInput;
	@ViewInject(R.id.comment_tv)
	TextView commentView;
	@ViewInject(R.id.back_rl)
	RelativeLayout backButton;
	@ViewInject(R.id.comment_send_rl)
	RelativeLayout sendButton;
	@ViewInject(R.id.bottom_bar)
	View bottomBar;
	@ViewInject(R.id.my_listview)
	PullToRefreshListView listView;

	/**
	 * Views inside the list header that initView inflates by hand; they stay null until initView
	 * runs, and initData writes to dateText and headerEdit.
	 */
	private LinearLayout headerView;
	private TextView editButton;
	private EditText headerEdit;
	private TextView dateText;

	LoveLetterBean letter;

	List<CommentContentBean> comments;

	/**
	 * Header text captured only when the send button is pressed, so it stays null until then;
	 * onSaveInstanceState stores it as is.
	 */
	private String content;

	private LinearLayout commentContainer;


	CommentAdapter adapter;
	/**
	 * Trimmed comment input held in a field rather than passed along, so CommentDialogListener,
	 * which is given this activity, can reach it after the dialog closes.
	 */
	String commentText;
	static final int MAX_COMMENT_LENGTH = 200;

	/**
	 * The bean travels as a Serializable extra under "loveLetterBean", the key initData reads
	 * back, and onSaveInstanceState reuses the same key.
	 */
	public static void start(Context context, LoveLetterBean bean) {
		Intent intent = new Intent(context, LetterDetailActivity.class);
		intent.putExtra("loveLetterBean", bean);
		context.startActivity(intent);
	}

    	
	/**
	 * Queues a comment request on the application's shared request queue; its success and error
	 * listeners each hold this activity.
	 */
	void postComment(String loveCode, String id, String content){
		CommentPostRequest req = new CommentPostRequest(this, 1, 
				"http://service.example/Web/LoveLetter/commentLoveLetter", 
				new CommentPostListener(this),new CommentPostErrorListener(this), 
				loveCode, id, content);
		GApplication.getInstance().getRequestQueue().add(req);
	}
	
	/**
	 * Query values are appended without encoding, so the first page asks for
	 * love_code=<letterId>&id=0. The listener is built with the same id and more flag the request
	 * was made with.
	 */
	void loadComments(String loveCode,String id, boolean more){
		String url = new StringBuilder("http://service.example/Mobile/LoveLetter/getLoveLetterCommentList")
			.append("?").append("love_code").append("=").append(loveCode)
			.append("&").append("id").append("=").append(id)	
			.toString();
		
		LetterCommentListRequest req = new LetterCommentListRequest(this, 0, 
				url, new LetterCommentListListener(this, id, more), 
				new LetterCommentListErrorListener(this));
		GApplication.getInstance().getRequestQueue().add(req);
		
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_letter_detail);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			letter = (LoveLetterBean) getIntent().getSerializableExtra(
					"loveLetterBean");
			
		} else {
			letter = (LoveLetterBean) savedInstanceState
					.getSerializable("loveLetterBean");
		}

		// Formats the millisecond creation time as year.month.day followed by 24-hour time with
		// seconds, in the default time zone.
		String format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
				.format(letter.creatTime);
		dateText.setText("写于 " + format);

		// Only a fresh launch shows the letter's own text. A restored instance shows the saved
		// text, or the letter's own when none was saved.
		if (savedInstanceState == null) {
			if (!TextUtils.isEmpty(letter.content)) {
				headerEdit.setText(letter.content);
			}
		} else {
			headerEdit.setText(savedInstanceState.getString("loveLetterContent", letter.content));
		}
		
		// The list starts empty on every initData, including a restored one, so comments are
		// always fetched again rather than kept in the saved state.
		comments = new ArrayList<CommentContentBean>();
		adapter = new CommentAdapter(this);
		listView.setAdapter(adapter);
		// The first page is requested with id "0" and more set to false. A letter saved only here
		// ("null") has no comments on the server.
		if (!"null".equals(letter.letterId)) {
			loadComments(letter.letterId, "0",false);
		}
		
	}

	@Override
	protected void initView() {
		// 创建一个header用于显示情书
		headerView = (LinearLayout) View.inflate(this,
				R.layout.view_listview_header, null);
		dateText = (TextView) headerView.findViewById(R.id.love_letter_date);
		headerEdit = (EditText) headerView.findViewById(R.id.header_edit);
		editButton = (TextView) headerView.findViewById(R.id.header_edit_button);
		commentContainer = (LinearLayout) headerView.findViewById(R.id.comment_container);
		headerEdit.setEnabled(false);

		// 动态设置相关参数
		int padding = (int) ((GApplication.getInstance().screenWidth - WriteNewLetterActivity1.SCALE_FACTOR
				* GApplication.getInstance().screenWidth) / 2 - 2);
		int dimen = (int) (WriteNewLetterActivity1.SCALE_FACTOR * GApplication.getInstance().screenWidth / 18);

		headerEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
		headerEdit.setPadding(padding, 0, padding, 0);
		// Right padding is half the side padding, and top and bottom are 10 dp converted to pixels
		// with the screen density.
		commentContainer.setPadding(padding,(int)(10*GApplication.getInstance().density),padding/2,(int)(10*GApplication.getInstance().density));
		headerView.setMinimumHeight((int)(270*GApplication.getInstance().density));

		ListView refreshableView = listView.getRefreshableView();

		refreshableView.addHeaderView(headerView);
		// Only pulling up at the bottom triggers RefreshListener, which is how more comment pages
		// are asked for.
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new RefreshListener(this));

		commentInput.addTextChangedListener(new CommentTextWatcher(this));
		
		sendButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		commentView.setOnClickListener(this);
		editButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_rl:
			finish();
			break;
		case R.id.comment_send_rl:
			// Sends the header letter text, not the comment input. A text that is blank after
			// trimming only shows a toast.
			content = headerEdit.getText().toString();
			if (TextUtils.isEmpty(content.trim())) {
				ToastUtil.show("您难道不想说点什么吗？");
			}else{
				// An empty id means no stored letter has this exact text, so it is inserted with
				// the "null" marker id that initData and OldLetterActivity treat as local-only.
				String id = LetterDao.getInstance(this).queryLetterId(content);
				//存进数据库
				if (TextUtils.isEmpty(id)) {
					ToastUtil.show("情书已保存到“心跳回忆”中");
					LoveLetterBean letter = new LoveLetterBean();
					letter.creatTime = System.currentTimeMillis();
					letter.content = content;
					letter.letterId = "null";
					LetterDao.getInstance(GApplication.getInstance()).insertLetter(letter);
				}
				// Replaces each newline with '|', so "a\nb" is passed on as "a|b"; other
				// characters, and any '|' already present, are kept.
				StringBuilder builder = new StringBuilder();
				for (char c : content.toCharArray()) {
					if (c == '\n') {
						c = '|';
					}
					builder.append(c);
				}
				String loveLetterContent = builder.toString();
				LogUtil.debug("EmordTest", "loveLetterContent:" + loveLetterContent);
				// id is the value from the lookup made before any insert.
				WriteNewLetterActivity2.start(this, loveLetterContent, id);
			}
			break;
		
		case R.id.comment_tv:
			commentText = commentInput.getText().toString().trim();
			if (!TextUtils.isEmpty(commentText)) {
				CommentDialog dialog = new CommentDialog(this, R.style.CommentDialog);
				dialog.setListener(new CommentDialogListener(this));
				dialog.show();
			}else{
				ToastUtil.show("您难道不想说点什么吗");
			}
			break;
		case R.id.header_edit_button:
			// Opens the editor with the bean's original content, not with whatever the header edit
			// currently shows.
			WriteNewLetterActivity1.start(this, letter.content, 0, GlobalConstant.FROM_WP_OLD, 0);
			break;
		default:
			break;
	
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// content may still be null here; the restore path in initData then falls back to the
		// bean's own text.
		outState.putSerializable("loveLetterBean", letter);
		outState.putString("loveLetterContent", content);
	}
	
	
}
