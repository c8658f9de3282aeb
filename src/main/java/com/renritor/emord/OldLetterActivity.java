/*
 * Lists the user's stored letters in a pull-to-refresh list and opens the write screen or the main
 * screen from its buttons. LoadLettersTask loads letters created before a given time; pulling up
 * at the end asks LetterRefreshListener for more. onResume clears the list and reloads from the
 * current time, so every return to this screen starts again from the newest letter. Comment counts
 * are fetched one request per letter, and letters marked "null" are skipped.
 */
package com.renritor.emord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renritor.emord.base.BaseActivity;
import com.renritor.emord.dbbean.LoveLetterBean;
import com.renritor.emord.util.LogUtil;
import com.renritor.emord.utils.GlobalConstant;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class OldLetterActivity extends BaseActivity {

	@ViewInject(2131099718)
	RelativeLayout backButton;
	@ViewInject(R.id.write_rl)
	RelativeLayout writeButton;
	@ViewInject(2131099720)
	PullToRefreshListView listView;

	static final int PAGE_SIZE = 15;

	ArrayList<LoveLetterBean> letters;

	LetterListAdapter adapter;

	/**
	 * Each call starts a new LoadLettersTask; the current time as cut-off starts from the newest
	 * letters, and pos is handed to the task unchanged.
	 */
	final void loadLetters(long beforeCreatTime,int pos) {
		new LoadLettersTask(this,beforeCreatTime,pos).execute();
	}


	/**
	 * One request per letter; the listener is given the bean so the returned count can be matched
	 * to that letter.
	 */
	private void loadCommentCount(LoveLetterBean bean) {
		String url = new StringBuilder("http://service.example/Mobile/LoveLetter/getLoveLetterCommentNum")
		.append("?love_code=").append(bean.letterId).toString();
		CommentCountRequest req = new CommentCountRequest(this, 0, 
				url, new CommentCountListener(this, bean), new CommentCountErrorListener(this));
		GApplication.getInstance().getRequestQueue().add(req);
		
	}
	
	
	// 启动activity的静态方法
	public static void start(Context context) {
		MobclickAgent.onEvent(context, "list_letter");
		context.startActivity(new Intent(context, OldLetterActivity.class));
	}
	
	/**
	 * Static variant that holds no activity, only the id, so it can be called without this screen.
	 */
	public static void fetchCommentCount(final String id){
		String url = new StringBuilder("http://service.example/Mobile/LoveLetter/getLoveLetterCommentNum")
			.append("?love_code=").append(id).toString();
		
		StaticCommentCountRequest req = new StaticCommentCountRequest(
				0, url, new StaticCommentCountListener(id),new StaticCommentCountErrorListener());
		GApplication.getInstance().getRequestQueue().add(req);
	}
	
	
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_letter_old);
	}

	
	
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		letters = new ArrayList<LoveLetterBean>();
		adapter = new LetterListAdapter(this);
		listView.setAdapter(adapter);
	}

	/**
	 * Letters whose id is the string "null" were saved only on the device, so no count is
	 * requested for them.
	 */
	protected void loadCommentCounts(ArrayList<LoveLetterBean> letters) {
		for (int i = 0; i < letters.size(); i++) {
			
			LoveLetterBean bean = letters.get(i);
			if ("null".equals(bean.letterId)) {
				continue;
			}else{
				loadCommentCount(bean);
			}
		}
		
	}


	@Override
	protected void initView() {
		backButton.setOnClickListener(this);
		writeButton.setOnClickListener(this);
		
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new LetterRefreshListener(this));
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.write_rl:
			// Opens the writer with no text and the write-new source flag.
			WriteNewLetterActivity1.start(this,null,1,GlobalConstant.FROM_WP_WRITE,0);
			break;
		// The back button opens MainActivity with 0 instead of finishing this activity.
		case 2131099718:
			MainActivity.start(this, 0);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		LogUtil.debug("newIntent");
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.debug("resume");
		// Clears before reloading so rows from the previous visit are not shown twice; it depends
		// on initData having created the list.
		letters.clear();
		loadLetters(System.currentTimeMillis(), 0);
	}


}
