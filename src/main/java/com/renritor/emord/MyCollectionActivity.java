/*
 * Shows the user's collected sentences in a pull-to-refresh list, fetched page by page from a
 * server with Volley and parsed with fastjson. onCreate starts the first request, then builds the
 * list storage and adapter, then the views. Responses land in onReqSuccess, which fills the
 * current tag's list and refreshes its adapter. Paging state is kept per tag index in mPage and
 * lastLoadItem, but only tag 0 is set up, and mNowTagNumber stays 0 in this class. A frame
 * animation covers the screen while loading and is hidden about 1.2 s after stopLoadingFrame,
 * through mHandler.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renritor.emord.adapter.SentenceItemAdapter;
import com.renritor.emord.domain.BQWSentenceBean;
import com.renritor.emord.domain.BQWSentenceBean.BQWSentence;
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

public class MyCollectionActivity extends Activity{
	/**
	 * Set by the background thread in stopLoadingFrame as the start of its 1200 ms wait.
	 */
	private long mLoadingStartTime;
	private PullToRefreshListView mMyCollection_ListView;
	
	/**
	 * 存放所有标签的句子
	 */
	private List<ArrayList<BQWSentence>> mTagList;
	
	/**
	 * Holds one adapter per entry of mTagList, at the same index; onReqSuccess hands the current
	 * one to the list view again when page 1 arrives.
	 */
	private List<SentenceItemAdapter> sentenceAdapterList;
	
	/**
	 * 记录当前的tag
	 */
	private int mNowTagNumber;
	
	/**
	 * 从服务器获取回来的页数
	 */
	private int[] mPage = new int[]{1, 1, 1, 1, 1, 1, 1};
	
	/**
	 * 最后加载到的条数
	 */
	private int[] lastLoadItem = new int[]{15, 15, 15, 15, 15, 15, 15};
	
	/** 加载数据,更换背景的包装动画标签 */
	private ImageView loading_frame;
	/**
	 * Taken from loading_frame's drawable in startLoadingFrame; stopLoadingFrame checks it for
	 * null before scheduling the hide.
	 */
	private AnimationDrawable anim;
	/** 帧动画的背景 */
	private LinearLayout loading_frame_bg;
	
	/**
	 * Runs on the main thread, where the animation and its background may be changed; any message
	 * hides them, whatever its what value.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			anim.stop();
			loading_frame_bg.setVisibility(View.GONE);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		GApplication.getApp().addActivity(this);
		// Reads only mPage[mNowTagNumber], which is index 0 holding 1 at this point, so the first
		// request asks for page=1.
		getDataFromServer(true);
		// Must run before initView, which hands sentenceAdapterList.get(0) to the list view.
		initData();
		initView();
		
		setBackground();
	}
	
	private void initView() {
		loading_frame = (ImageView) findViewById(R.id.loading_frame);
		loading_frame_bg = (LinearLayout) findViewById(R.id.loading_bg);
		// Needs loading_frame and loading_frame_bg, found on the two lines above.
		startLoadingFrame();
		TextView title=(TextView)findViewById(R.id.titleName);
		title.setText("我的收藏");
		
		mMyCollection_ListView = (PullToRefreshListView)findViewById(R.id.mycollection_listview);
		
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		mMyCollection_ListView.setMode(Mode.BOTH);
		mMyCollection_ListView.setAdapter(sentenceAdapterList.get(0));
		mMyCollection_ListView.getRefreshableView().setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtils.d("长按");
				Object object = mMyCollection_ListView.getRefreshableView().getItemAtPosition(position);
				
				String txt = null;
				String tag = null;
				
				// A row may hold either a BqwItem or a BQWSentence; for any other object txt and
				// tag stay null and are passed on as null.
				if(object instanceof BqwItem) {
					BqwItem item = (BqwItem) object;
					txt = item.getTitle();
					tag = item.getBqwTag();
				}
				
				else if(object instanceof BQWSentence) {
					BQWSentence sen = (BQWSentence) object;
					txt = sen.getTxt();
					tag = sen.getPoimg();
				}

				GApplication.getApp().bqwtag = tag;
				// Copies the text in COPY_MODE; the tag was stored on the application on the line
				// above.
				BqwUtil.transCodeToBqw(txt, tag, GlobalData.COPY_MODE, true);
				Toast.makeText(GApplication.getApp(), "复制成功", Toast.LENGTH_SHORT).show();
				
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}
		});

		mMyCollection_ListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Object object = mMyCollection_ListView.getRefreshableView().getItemAtPosition(position);
				// Casts every row to BQWSentence, the type onReqSuccess fills the list with.
				BQWSentence sen = (BQWSentence) object;
				DetailedActivity.actionStart(MyCollectionActivity.this, sen);
				MobclickAgent.onEvent(GApplication.getApp(), "act_word_detail");
			}
		});
		mMyCollection_ListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				LogUtils.d("下拉刷新");
				// Going back to page 1 makes onReqSuccess clear the list, cache the response and
				// attach the adapter again.
				mPage[mNowTagNumber] = 1;
				getDataFromServer(true);
				MobclickAgent.onEvent(GApplication.getApp(), "square_pull_refresh");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pages hold 15 items, so a batch smaller than 15 marks the end; e.g. a page of 9
				// sets lastLoadItem to 9 and later pull-ups stop here. The starting value of 15
				// lets the first pull-up through.
				if(lastLoadItem[mNowTagNumber] < 15) {
					Toast.makeText(GApplication.getApp(), "没有更多数据可以加载,请尝试下拉刷新", Toast.LENGTH_SHORT).show();
					// Waits 500 ms off the main thread, then ends the refresh indicator in
					// onPostExecute on the main thread.
					new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... arg0) {
							SystemClock.sleep(500);
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							mMyCollection_ListView.onRefreshComplete();
						};
					}.execute();
				}else {
					LogUtils.d("上拉加载");
					getDataFromServer(false);
					MobclickAgent.onEvent(GApplication.getApp(), "square_pull_load_more");
				}
			}
		});
	}
	
	private void initData() {
		mNowTagNumber = 0;
		
		mTagList = new ArrayList<ArrayList<BQWSentence>>();
		ArrayList<BQWSentence> mTag0 = new ArrayList<BQWSentence>();
		mTagList.add(mTag0);
		

		sentenceAdapterList = new ArrayList<SentenceItemAdapter>();
		SentenceItemAdapter itemsAdapter0 = new SentenceItemAdapter(mTagList.get(0),GApplication.getApp());
		sentenceAdapterList.add(itemsAdapter0);
		
	}
	
	/**
	 * 处理请求成功返回的数据
	 * @param response
	 */
	private void onReqSuccess(boolean isRefresh, String response) {
		// Ends the pull indicator for either direction before the body is examined.
		mMyCollection_ListView.onRefreshComplete();
		Log.i("onReqSuccess", "--->" + response);
		LogUtils.i("请求结果==" + response);
		// The server answers with a bare JSON array; anything else, null included, is treated as
		// an empty collection and clears the current list.
		if (response != null && response.startsWith("[")) {
			// Wraps the array as {"data":[...]} so it maps onto BQWSentenceBean's data field.
			String res = "{\"data\":" + response + "}";
			Log.i("sdd", res);
			Log.i("ggg", GlobalData.UID + "");

			BQWSentenceBean bean = JSON.parseObject(res,
					BQWSentenceBean.class);
			// 获取json
			List<BQWSentence> data = bean.getData();
			ArrayList<BQWSentence> nowList = mTagList.get(mNowTagNumber);
			// 设置最后一条数据的条数,如果小于15,即代表没有下一页了
			if (data != null) {
				// Kept for the 15-item end-of-data check in onPullUpToRefresh.
				lastLoadItem[mNowTagNumber] = data.size();
				// 下拉刷新要先清空原来的list
				if (isRefresh) {
					nowList.clear();
				}
				// 当只有最新的时候才做本地缓存
				if (mPage[mNowTagNumber] == 1) {
					// Only the first page is saved under CACHE_MY_COLLECTION.
					PreferenceUtil.getInstance().setPreferenceString(
							"CACHE_MY_COLLECTION", response);
					mMyCollection_ListView.setAdapter(sentenceAdapterList
							.get(mNowTagNumber));
				}
				// 当返回来的数据不为空的时候,下次访问自增1
				mPage[mNowTagNumber]++;
				// mPage has already moved on, so the next pull-up asks for the following page;
				// e.g. after two full pages the list holds 30 items and the next request uses
				// page=3.
				nowList.addAll(data);

				stopLoadingFrame();

				// 更新adapter
				sentenceAdapterList.get(mNowTagNumber).notifyDataSetChanged();

				LogUtils.d(data.size() + "");

			}
		}else {
			WidgetUtils.showTextToast("您没有任何收藏！");
			stopLoadingFrame();
			// Cleared in place, because the adapter holds this same list object.
			mTagList.get(mNowTagNumber).clear();
			sentenceAdapterList.get(mNowTagNumber).notifyDataSetChanged();
		}
	}

	private void getDataFromServer(final boolean isRefresh) {
		// The page number is appended as a query parameter, e.g. mPage[0] = 3 gives ?page=3.
		String url = "http://api.example/home/index/mycollect";
		
		//分页
		url += "?page="+mPage[mNowTagNumber];
		LogUtils.d(url);
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					// This single-argument callback does nothing; results are handled in the
					// variant that also receives a request id.
					@Override
					public void onResponse(String response) {
					}

					@Override
					public void onResponse(int reqId, String response) {
						onReqSuccess(isRefresh, response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Both error callbacks end the pull indicator and the loading animation,
						// so the screen does not stay covered.
						mMyCollection_ListView.onRefreshComplete();
						WidgetUtils.showTextToast("获取数据失败，请检查网络是否正常！");
						stopLoadingFrame();
					}

					@Override
					public void onErrorResponse(int reqId, VolleyError error) {
						mMyCollection_ListView.onRefreshComplete();
						System.out.println("失败==" + error.getMessage());
						WidgetUtils.showTextToast("获取数据失败，请检查网络是否正常！");
						stopLoadingFrame();
					}

				});

		// Marks the request with the tag index that built it.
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
	
	/** 开启帧动画 */
	public void startLoadingFrame() {
		loading_frame_bg.setVisibility(View.VISIBLE);
		// The ImageView's drawable is cast to AnimationDrawable, so the layout must supply one
		// there.
		anim = (AnimationDrawable) loading_frame.getDrawable();
		// Stopping first makes start run the animation again from the beginning even if it is
		// already running.
		anim.stop();
		anim.start();
	}

	/** 停止帧动画 */
	public void stopLoadingFrame() {
		if (anim != null) {
			// Keeps the loading screen up for 1200 ms after the call; the wait runs on its own
			// thread, and the hide is handed to mHandler on the main thread.
			new Thread() {
				public void run() {
					mLoadingStartTime = System.currentTimeMillis();
					while ((System.currentTimeMillis() - mLoadingStartTime) < 1200) {
						// do nothing
					}
					mHandler.sendEmptyMessage(1);
				}

			}.start();
		}
	}
	
	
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
	private void setBackground() {
		
		// ARGB_4444 uses two bytes per pixel instead of four, halving the bitmap's memory.
		Bitmap squareFragmentBackground = LeastMemoryUtils.getBitmapByIdAndConfig(R.drawable.main_activity_background, Bitmap.Config.ARGB_4444);
		Drawable squareFragmentDrawable = LeastMemoryUtils.changeBitmapToDrawable(squareFragmentBackground);
		findViewById(R.id.activity_my_collection).setBackgroundDrawable(squareFragmentDrawable);
		
		// Integer division rounds down to whole megabytes, e.g. 3,000,000 bytes prints 2.
		System.out.println("首页背景图片大小为：" + squareFragmentBackground.getByteCount() / 1024 / 1024);
	}
}
