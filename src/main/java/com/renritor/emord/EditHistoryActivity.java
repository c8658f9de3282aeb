/*
 * Shows the user's own edit history as a pull-to-refresh list of sentences, fetched from the
 * server one page at a time. onCreate queues the first request before initData and initView build
 * the list and its adapter, so those must exist before the response callback runs. mNowTagNumber
 * indexes the parallel per-tag arrays mPage and lastLoadItem and the lists mTagList and
 * sentenceAdapterList, and only index 0 is ever filled. A loading overlay animates from initView
 * until a response or error arrives, then hides after a 1.2-second delay.
 */
package com.renritor.emord;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renritor.emord.adapter.SentenceItemAdapter;
import com.renritor.emord.domain.BQWSentenceBean;
import com.renritor.emord.domain.BqwItem;
import com.renritor.emord.utils.BqwUtil;
import com.renritor.emord.utils.GlobalData;
import com.renritor.emord.utils.LeastMemoryUtils;
import com.renritor.emord.utils.LogUtils;
import com.renritor.emord.utils.PreferenceUtil;
import com.renritor.emord.utils.WidgetUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑历史Activity
 */

public class EditHistoryActivity extends Activity {

	private PullToRefreshListView mEdit_Records_ListView;
	private AnimationDrawable anim;
	private ImageView loading_frame;
	private LinearLayout loading_frame_bg;
	private long mLoadingStartTime;
	private int mNowTagNumber;// 当前展示的标签号码
	private List<SentenceItemAdapter> sentenceAdapterList;
	private List<ArrayList<BQWSentenceBean.BQWSentence>> mTagList;
	/**
	 * Next page to request for each tag index; it starts at 1, and a pull-down resets it to 1.
	 */
	private int[] mPage = { 1, 1, 1, 1, 1, 1, 1 };
	/**
	 * Size of the last page received per tag; it starts at 15 so the first pull-up is allowed, and
	 * any smaller value means the end was reached.
	 */
	private int[] lastLoadItem = { 15, 15, 15, 15, 15, 15, 15 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_records);
		GApplication.getApp().addActivity(this);
		// Only queues the request; it reads mPage[0] because mNowTagNumber is still its default 0.
		getDataFromServer(true);
		initData();
		initView();
		setBackground();
	}

	private void initView() {
		loading_frame = (ImageView) findViewById(R.id.loading_frame);
		loading_frame_bg = (LinearLayout) findViewById(R.id.loading_bg);
		startLoadingFrame();

		// 标题
		TextView titleNameTextView = (TextView) findViewById(R.id.titleName);
		titleNameTextView.setText("编辑历史");

		// listview
		mEdit_Records_ListView = (PullToRefreshListView) findViewById(R.id.edit_records_listview);
		mEdit_Records_ListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Needs sentenceAdapterList, so initData must run before initView.
		mEdit_Records_ListView.setAdapter(sentenceAdapterList.get(0));

		// 长按直接复制该条内容
		mEdit_Records_ListView
				.getRefreshableView()
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						LogUtils.d("长按");
						Object object = mEdit_Records_ListView
								.getRefreshableView()
								.getItemAtPosition(position);
						String txt = null;
						String tag = null;
						// Rows may hold either item type; for any other object txt and tag stay
						// null and are still passed on.
						if (object instanceof BqwItem) {
							BqwItem item = (BqwItem) object;
							txt = item.getTitle();
							tag = item.getBqwTag();
						} else if (object instanceof BQWSentenceBean.BQWSentence) {
							BQWSentenceBean.BQWSentence sen = (BQWSentenceBean.BQWSentence) object;
							txt = sen.getTxt();
							tag = sen.getPoimg();
						}
						// The tag is stored globally before the copy is built.
						GApplication.getApp().bqwtag = tag;
						BqwUtil.transCodeToBqw(txt, tag,
								GlobalData.COPY_MODE, true);
						Toast.makeText(GApplication.getApp(), "复制成功",
								Toast.LENGTH_SHORT).show();
						return true;
					}
				});

		// 点击显示详情
		mEdit_Records_ListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Object object = mEdit_Records_ListView
								.getRefreshableView()
								.getItemAtPosition(position);
						// A plain click assumes every row is a sentence; a BqwItem row would throw
						// ClassCastException here.
						BQWSentenceBean.BQWSentence sen = (BQWSentenceBean.BQWSentence) object;
						DetailedActivity.actionStart(EditHistoryActivity.this,
								sen);
						MobclickAgent.onEvent(GApplication.getApp(),
								"act_word_detail");// 点击单条评论进入详情页统计
					}
				});

		// 上拉和下拉监听
		mEdit_Records_ListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						LogUtils.d("下拉刷新");
						// Resetting to page 1 makes the response replace the list and refresh the
						// cache.
						mPage[mNowTagNumber] = 1;
						getDataFromServer(true);
						MobclickAgent.onEvent(GApplication.getApp(),
								"square_pull_refresh");
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Example: the last page had 9 items, so no request is sent; a background
						// task sleeps 500 ms and then ends the pull-up indicator on the main
						// thread.
						if (lastLoadItem[mNowTagNumber] < 15) {
							Toast.makeText(GApplication.getApp(),
									"没有更多数据可以加载,请尝试下拉刷新", Toast.LENGTH_SHORT)
									.show();
							new AsyncTask<Void, Void, Void>(){
								@Override
								protected Void doInBackground(Void... params) {
									SystemClock.sleep(500);
									return null;
								}
								@Override
								protected void onPostExecute(Void result) {
						            mEdit_Records_ListView.onRefreshComplete();
						        }
							}.execute();
						} else {
							LogUtils.d("上拉加载");
							getDataFromServer(false);
							MobclickAgent.onEvent(GApplication.getApp(),
									"square_pull_load_more");
						}
					}
				});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mNowTagNumber = 0;
		mTagList = new ArrayList<ArrayList<BQWSentenceBean.BQWSentence>>();
		ArrayList<BQWSentenceBean.BQWSentence> mTag0 = new ArrayList<BQWSentenceBean.BQWSentence>();
		mTagList.add(mTag0);

		sentenceAdapterList = new ArrayList<SentenceItemAdapter>();
		SentenceItemAdapter itemsAdapter0 = new SentenceItemAdapter(
				mTagList.get(0), GApplication.getApp());
		sentenceAdapterList.add(itemsAdapter0);
	}

	/**
	 * 联网获取数据成功后的函数执行
	 * 
	 * @param isRefresh
	 * @param response
	 */
	private void onReqSuccess(boolean isRefresh, String response) {
		mEdit_Records_ListView.onRefreshComplete();
		LogUtils.i("请求结果==" + response);

		// Any body that is not a JSON array, including null, is treated as an empty history.
		if (response == null || !response.startsWith("[")) {
			WidgetUtils.showTextToast("您的编辑历史为空！");
			stopLoadingFrame();
			return;
		}

		// Wraps the bare array as the data field so fastjson can map it onto BQWSentenceBean.
		String res = "{\"data\":" + response + "}";
		BQWSentenceBean bean = JSON.parseObject(res, BQWSentenceBean.class);
		List<BQWSentenceBean.BQWSentence> data = bean.getData();
		Log.i("data", "data=" + data.size() + "---->" + res);

		ArrayList<BQWSentenceBean.BQWSentence> nowList = mTagList.get(mNowTagNumber);
		if (data != null) {
			lastLoadItem[mNowTagNumber] = data.size();
			if (isRefresh) {
				nowList.clear();
			}
			// The raw first-page text is cached under its own key, and the adapter is set
			// again.
			if (mPage[mNowTagNumber] == 1) {
				// 缓存第一页的数据
				PreferenceUtil.getInstance().setPreferenceString(
						"CACHE_EDIT_HISTORY", response);
				mEdit_Records_ListView.setAdapter(sentenceAdapterList
						.get(mNowTagNumber));
			}
			// Example: a refresh loads page 1, clears the list, caches it and sets the page to 2,
			// so the next pull-up asks for page 2 and appends it.
			mPage[mNowTagNumber]++;
			nowList.addAll(data);
			stopLoadingFrame();
			sentenceAdapterList.get(mNowTagNumber).notifyDataSetChanged();
			LogUtils.d("" + data.size());
		}
	}

	/**
	 * 从服务器获取数据
	 * 
	 * @param isRefresh
	 *            :判断是否为刷新(true:是 false:否)
	 */
	private void getDataFromServer(final boolean isRefresh) {
		String url = "http://api.example/home/index/mycomm";
		// The current tag's page number is the only query parameter.
		url += "?page=" + mPage[mNowTagNumber];
		LogUtils.d(url);

		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
					}

					@Override
					public void onResponse(int resquestId, String response) {
						onReqSuccess(isRefresh, response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mEdit_Records_ListView.onRefreshComplete();
						WidgetUtils.showTextToast("获取数据失败，请检查网络是否正常！");
						stopLoadingFrame();
					}

					@Override
					public void onErrorResponse(int resquestId,
							VolleyError error) {
						mEdit_Records_ListView.onRefreshComplete();
						System.out.println("失败==" + error.getMessage());
						WidgetUtils.showTextToast("获取数据失败，请检查网络是否正常！");
						stopLoadingFrame();
					}
				});

		// The request id carries the tag index.
		request.setmRequestId(mNowTagNumber);
		GApplication.getApp().getNewRequestQueue().add(request);
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GApplication.getApp().removeActivity(this);
	}

	/**
	 * 加载从服务器拿取数据时的等待动画
	 */
	public void startLoadingFrame() {
		// The overlay stays visible until stopLoadingFrame's handler message hides it.
		loading_frame_bg.setVisibility(View.VISIBLE);
		anim = (AnimationDrawable) loading_frame.getDrawable();
		anim.stop();
		anim.start();
	}

	/**
	 * 停止加载动画
	 */
	public void stopLoadingFrame() {
		// anim is null until startLoadingFrame has run, and then nothing is scheduled.
		if (anim != null) {
			new Thread() {
				public void run() {
					// A worker thread loops on the clock for 1200 ms, so the overlay stays up at
					// least that long after the call.
					mLoadingStartTime = System.currentTimeMillis();
					while ((System.currentTimeMillis() - mLoadingStartTime) < 1200)
						;
					mHandler.sendEmptyMessage(1);
				}
			}.start();
		}
	}

	private Handler mHandler = new Handler() {
		// The message code is ignored; any message stops the animation and hides the overlay on
		// the thread that created this handler.
		public void handleMessage(Message msg) {
			anim.stop();
			loading_frame_bg.setVisibility(View.GONE);
		}
	};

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

	@SuppressWarnings("deprecation")
	private void setBackground() {
		// ARGB_4444 halves the memory of ARGB_8888, at two bytes per pixel.
		Bitmap squareFragmentBackground = LeastMemoryUtils
				.getBitmapByIdAndConfig(R.drawable.main_activity_background,
						Bitmap.Config.ARGB_4444);
		Drawable squareFragmentDrawable = LeastMemoryUtils
				.changeBitmapToDrawable(squareFragmentBackground);
		findViewById(R.id.activity_edit_records).setBackgroundDrawable(
				squareFragmentDrawable);

		// Integer division rounds down, so a 3,000,000-byte bitmap prints 2.
		System.out.println("首页背景图片大小为："
				+ (squareFragmentBackground.getByteCount()/ 1024 / 1024));
	}

}
