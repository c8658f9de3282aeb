/*
 * Fetches the question-and-answer feeds from the getUserFeedList endpoint in pages of fifteen and
 * shows them in a pull-to-refresh list. onCreate sets the background, binds the views and loads
 * page one. loadList queues a signed GET for the current page, and onResponse folds the reply into
 * items, which backs the adapter. page, pageSize and the loading overlay are shared between these
 * calls. page moves forward only when a reply holds a non-null list, so a reply with an errno
 * leaves the next request asking for the same page.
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
 * 我创建的问答列表Activity
 */
public class MyCreateQuesAndAnswActivity extends Activity implements
		View.OnClickListener {
	PullToRefreshListView listView;
	ArrayList<MixDataBean> items = new ArrayList<MixDataBean>();

	public static void start(Context context) {
		Intent intent = new Intent(context, MyCreateQuesAndAnswActivity.class);
		context.startActivity(intent);
	}

	private ImageButton backButton;
	private CreateAdapter adapter;
	Handler handler = new CreateHandler(this);

	/**
	 * The request goes out for whatever page currently holds; nothing here sets it back to 1. page
	 * and limit appear both in the query string and among the signed parameters.
	 */
	void loadList(boolean isFirstLoad) {
		showLoading();
		String url = "https://api.service.example/Mobile/Feed/getUserFeedList";
		url += ("?page=" + page + "&limit=15");
		DebugLogger.debug(url);

		// Being a TreeMap, the parameters reach the signer in key order: limit, page, timestamp,
		// usersign.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("page", page + "");
		params.put("limit", 15 + "");
		// The timestamp is set on the application object and put into the signed map from that
		// same field.
		GApplication.getInstance().timestamp = System.currentTimeMillis() + "";
		params.put("timestamp", GApplication.getInstance().timestamp);
		params.put("usersign", GApplication.getInstance().userSign);
		String sign = RequestSigner.sign(params);
		CreateSuccessListener listener = new CreateSuccessListener(this,
				isFirstLoad);
		CreateErrorListener errorListener = new CreateErrorListener(this);
		CreateRequest request = new CreateRequest(this, Request.Method.GET, url,
				listener, errorListener, params, sign);

		GApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * On an errno other than "0", a first load empties the list, while paging keeps the rows
	 * already shown. Text that is not JSON, or an error without its message, is told as a
	 * network error and leaves the list as it is.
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

		// Only errno "0" gets this far. A count of "0", compared as a string, clears the list
		// whether or not this is a first load.
		MixWholeBean result = JSON.parseObject(response, MixWholeBean.class);
		if ("0".equals(result.getData().getCount())) {
			items.clear();
			adapter.notifyDataSetChanged();
			MessageUtil.showToast("您没有任何内涵问答记录");
			hideLoading();
		} else {
			List<MixDataBean> list = result.getData().getList();
			// When list is null, items and page stay as they were.
			if (list != null) {
				pageSize = list.size();

				// Example: with page 1 and a 15-row reply, items is replaced, the adapter is
				// reattached and page becomes 2 for the next pull.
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

		backButton = (ImageButton) findViewById(R.id.createBackButton);
		listView = (PullToRefreshListView) findViewById(R.id.createListView);

		backButton.setOnClickListener(this);

		listView.setOnItemClickListener(new CreateItemClickListener(this));
		listView.setOnRefreshListener(new CreateRefreshListener(this));
		adapter = new CreateAdapter(this);
		// The adapter is set before data exists, so the list already has one when the first reply
		// arrives.
		listView.setAdapter(adapter);
	}

	private void loadFirstPage() {
		loadList(true);
	}

	/**
	 * RGB_565 halves memory against four-byte pixels. The printed size is truncated megabytes:
	 * 3,000,000 bytes shows as 2.
	 */
	private void setBackground() {
		Bitmap bitmap = BitmapUtil.decodeResource(R.drawable.home_bg,
				Bitmap.Config.RGB_565);
		Drawable drawable = BitmapUtil.toDrawable(bitmap);
		findViewById(R.id.createRootLayout).setBackgroundDrawable(drawable);
	 
		System.out.println("首页背景图片大小为：" + (bitmap.getByteCount() / 1024 / 1024));
	}

	private ImageView loadingImage;
	LinearLayout loadingLayout;
	AnimationDrawable loadingAnimation;
	int page = 1, pageSize = 15;
	long loadStartTime;

	/**
	 * Stopping first makes start() restart from the first frame even when the animation is still
	 * running. The image's drawable must be an AnimationDrawable for the cast to succeed.
	 */
	public void showLoading() {

		loadStartTime = System.currentTimeMillis();
		loadingLayout.setVisibility(View.VISIBLE);
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		loadingAnimation.stop();
		loadingAnimation.start();

	}

	/**
	 * loadingAnimation is null until showLoading first runs, so earlier calls do nothing.
	 * CreateHideLoadingThread does the actual hiding.
	 */
	public void hideLoading() {
		if (loadingAnimation != null) {
			new CreateHideLoadingThread(this).start();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.createBackButton:
			finish();
			break;

		default:
			break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, since setBackground, initViews and the loading overlay all
		// find their views in it.
		setContentView(R.layout.activity_my_create_ques_and_answ);
		setBackground();
		initViews();
		loadFirstPage();
	}

}
