/*
 * Fetches the question-and-answer feeds from the getUserResponseFeedList endpoint, fifteen at a
 * time, and shows them in a pull-to-refresh list. onCreate sets the background, wires the views
 * and requests the first page. loadList builds and queues each signed GET request, and onResponse
 * merges the reply into items, which the adapter displays. page, pageSize and the loading overlay
 * are shared between these steps. page only advances after a reply with a non-null list, so a
 * reply carrying an errno leaves the next request on the same page.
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
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renritor.emord.domain.MixDataBean;
import com.renritor.emord.domain.MixWholeBean;
import com.renritor.emord.util.BitmapUtil;
import com.renritor.emord.util.DebugLogger;
import com.renritor.emord.util.MessageUtil;
import com.renritor.emord.util.RequestSigner;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我回答的问答列表Activity
 */
public class MyAnswerQuesAndAnswActivity extends Activity implements
		View.OnClickListener {
	PullToRefreshListView listView;
	ArrayList<MixDataBean> items = new ArrayList<MixDataBean>();

	public static void start(Context context) {
		Intent intent = new Intent(context, MyAnswerQuesAndAnswActivity.class);
		context.startActivity(intent);
	}

	private ImageButton backButton;
	private AnswerAdapter adapter;
	Handler handler = new AnswerHandler(this);

	/**
	 * Uses page as it stands and does not reset it, so a first load asks for page 1 only while
	 * page still holds 1. The same page and limit are written both into the URL query and into the
	 * signed parameters.
	 */
	void loadList(boolean isFirstLoad) {
		showLoading();
		String url = "https://api.service.example/Mobile/Feed/getUserResponseFeedList";
		url += ("?page=" + page + "&limit=15");
		DebugLogger.debug(url);

		// TreeMap hands the parameters to the signer sorted by key: limit, page, timestamp,
		// usersign.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("page", page + "");
		params.put("limit", 15 + "");
		// The timestamp is stored on the application object and signed in the same step, so both
		// carry one value.
		GApplication.getInstance().timestamp = System.currentTimeMillis() + "";
		params.put("timestamp", GApplication.getInstance().timestamp);
		params.put("usersign", GApplication.getInstance().userSign);
		String sign = RequestSigner.sign(params);
		AnswerSuccessListener listener = new AnswerSuccessListener(this,
				isFirstLoad);
		AnswerErrorListener errorListener = new AnswerErrorListener(this);
		AnswerRequest request = new AnswerRequest(this, Request.Method.GET, url,
				listener, errorListener, params, sign);

		GApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * A non-zero errno leaves the list as it was on paging, but empties it on a first load so no
	 * rows from before the refresh stay shown. Text that is not JSON, or an error without its
	 * message, is told as a network error and leaves the list as it is.
	 */
	final void onResponse(boolean isFirstLoad, String response) {
		listView.onRefreshComplete();
		JSONObject jo;
		try {
			jo = new JSONObject(response);
			String errCode = jo.getString("errno");
			if (!"0".equals(errCode)) {

				MessageUtil.showToast(jo.getString("errmsg"));
				hideLoading();
				if (isFirstLoad) {
					items.clear();
					adapter.notifyDataSetChanged();
				}

				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			MessageUtil.showToast(getString(R.string.prepare_network_err));
			hideLoading();
			return;
		}

		// Reached only for errno "0". count is compared as a string, and "0" empties the list
		// whatever isFirstLoad is.
		MixWholeBean result = JSON.parseObject(response, MixWholeBean.class);
		if ("0".equals(result.getData().getCount())) {
			items.clear();
			adapter.notifyDataSetChanged();
			MessageUtil.showToast("您没有任何内涵问答记录");
			hideLoading();
		} else {
			List<MixDataBean> list = result.getData().getList();
			// A null list leaves items and page unchanged.
			if (list != null) {
				pageSize = list.size();

				// Example: page 1 returns 15 rows, so items is refilled, the adapter is set again
				// and page becomes 2, which the next load then requests.
				if (isFirstLoad) {
					items.clear();
				}
				// 第一页才需要设置adapter
				if (page == 1) {
					listView.setAdapter(adapter);
				}
				page++;
				// 不管是不是第一页，都需要加数据
				items.addAll(list);
				hideLoading();
				adapter.notifyDataSetChanged();
				DebugLogger.debug(list.size() + "");
			}

		}

	}

	private void initViews() {
		loadingImage = (ImageView) findViewById(R.id.loadingImageView);
		loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);

		backButton = (ImageButton) findViewById(R.id.answerBackButton);
		listView = (PullToRefreshListView) findViewById(R.id.answerListView);

		backButton.setOnClickListener(this);

		listView.setOnItemClickListener(new AnswerItemClickListener(this));
		listView.setOnRefreshListener(new AnswerRefreshListener(this));
		adapter = new AnswerAdapter(this);
		// The adapter is attached before any data arrives, so the list has one while the first
		// request is in flight.
		listView.setAdapter(adapter);
	}

	private void loadFirstPage() {
		loadList(true);
	}

	/**
	 * RGB_565 uses two bytes per pixel instead of four, halving the bitmap's memory. The logged
	 * size is whole megabytes by integer division, so 3,000,000 bytes prints 2.
	 */
	private void setBackground() {
		Bitmap bitmap = BitmapUtil.decodeResource(R.drawable.home_bg,
				Bitmap.Config.RGB_565);
		Drawable drawable = BitmapUtil.toDrawable(bitmap);
		findViewById(R.id.answerRootLayout).setBackgroundDrawable(drawable);
	 
		System.out.println("首页背景图片大小为：" + (bitmap.getByteCount() / 1024 / 1024));
	}

	private ImageView loadingImage;
	LinearLayout loadingLayout;
	AnimationDrawable loadingAnimation;
	int page = 1, pageSize = 15;
	long loadStartTime;

	/**
	 * stop() comes before start() so the animation restarts from its first frame even if it is
	 * still running. loadingImage must hold an AnimationDrawable, or the cast throws.
	 */
	public void showLoading() {

		loadStartTime = System.currentTimeMillis();
		loadingLayout.setVisibility(View.VISIBLE);
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		loadingAnimation.stop();
		loadingAnimation.start();

	}

	/**
	 * Does nothing until showLoading has run once, because only showLoading sets loadingAnimation.
	 * AnswerHideLoadingThread does the hiding.
	 */
	public void hideLoading() {
		if (loadingAnimation != null) {
			new AnswerHideLoadingThread(this).start();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.answerBackButton:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come first, because setBackground, initViews and the overlay shown
		// by loadList all look up views from this layout.
		setContentView(R.layout.activity_my_answer_ques_and_answ);
		setBackground();
		initViews();
		loadFirstPage();
	}
}
