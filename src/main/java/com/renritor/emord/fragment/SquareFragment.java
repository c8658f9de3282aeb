/*
 * Shows a pull-to-refresh list of sentences for seven tags, keeping one list, adapter, page
 * counter, last-reply size and first-visit flag per tag, all indexed by the current tag number.
 * Switching tags goes through accordNumberToChangeContent, which fetches from the server on a
 * tag's first visit and falls back to a cached first page when the list is empty. Server text and
 * cached text both pass through onReqSuccess, which fills the tag's list, advances its page and
 * caches page one. A scroll listener slides the header, navigation bar and sort view out and back,
 * and a looping animation covers the screen until loading ends.
 */
package com.renritor.emord.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renritor.emord.DetailedActivity;
import com.renritor.emord.GApplication;
import com.renritor.emord.MainActivity;
import com.renritor.emord.R;
import com.renritor.emord.adapter.SentenceItemAdapter;
import com.renritor.emord.domain.BQWSentenceBean;
import com.renritor.emord.domain.BQWSentenceBean.BQWSentence;
import com.renritor.emord.domain.BqwItem;
import com.renritor.emord.utils.BqwUtil;
import com.renritor.emord.utils.GlobalConstant;
import com.renritor.emord.utils.GlobalData;
import com.renritor.emord.utils.LogUtils;
import com.renritor.emord.utils.PreferenceUtil;
import com.renritor.emord.utils.WidgetUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be hosted by MainActivity, since initData casts the activity to it and initView asks it for
 * the navigation bar.
 */
public class SquareFragment extends Fragment {

	private PullToRefreshListView mListView;
	/**
	 * Seven sentence lists; position i holds the items for tag i and is the same list object given
	 * to adapter i, so adding to it and notifying that adapter updates the screen.
	 */
	private List<ArrayList<BQWSentence>> mTagList;
	private int mNowTagNumber;	//当前的标签序号
	/**
	 * True while the header is slid away; it is static, so it is shared by every instance of this
	 * fragment and readable from other classes.
	 */
	public static boolean isPullUp=false;
	private RelativeLayout mHeadView;
	private RelativeLayout navigate;
	private View mSort;
	private MainActivity mMainActivity;
	private List<SentenceItemAdapter> sentenceAdapterList;
	/**
	 * Next page to request for each tag; it stays 1 until a reply arrives and then counts up by
	 * one per successful reply.
	 */
	private int[] mPage=new int[]{1,1,1,1,1,1,1};
	/**
	 * Size of the last reply per tag; a value below the page size of 15 stops pull-up loading for
	 * that tag.
	 */
	private int[] lastLoadItem=new int[]{15,15,15,15,15,15,15};
	/**
	 * Whether each tag has yet to be shown; cleared on its first visit so the forced refresh
	 * happens only once per tag.
	 */
	private boolean[] isFirstClicked=new boolean[]{true,true,true,true,true,true,true};
	/**
	 * First visible row at the previous scroll callback, used to tell the scroll direction.
	 */
	private int listViewLastPosition=0;
	private ImageView loading_frame;
	private AnimationDrawable anim;
	/**
	 * Set by each stopLoadingFrame thread when it starts, as the base of its 1200 ms wait.
	 */
	private long mLoadingStartTime;
	private LinearLayout loading_frame_bg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_square, container, false);
		initView(view);
		accordNumberToChangeContent(mNowTagNumber);	//必须放到initview方法后面
		//注意！！！如果 accordNumberToChangeContent方法放到 initData中，listview为空。
		System.out.println("create_view");
		return view;
	}
	
	
	/**
	 * Called from onCreate, before any view exists, so it only builds the seven list and adapter
	 * pairs; the current tag starts at 0.
	 */
	private void initData() {
		
		mMainActivity=(MainActivity) getActivity();
		mNowTagNumber=0;
		mTagList=new ArrayList<ArrayList<BQWSentence>>();
		
		//7个列表
		ArrayList<BQWSentence> mTag0 = new ArrayList<BQWSentence>();
		ArrayList<BQWSentence> mTag1 = new ArrayList<BQWSentence>();
		ArrayList<BQWSentence> mTag2 = new ArrayList<BQWSentence>();
		ArrayList<BQWSentence> mTag3 = new ArrayList<BQWSentence>();
		ArrayList<BQWSentence> mTag4 = new ArrayList<BQWSentence>();
		ArrayList<BQWSentence> mTag5 = new ArrayList<BQWSentence>();
		ArrayList<BQWSentence> mTag6 = new ArrayList<BQWSentence>();
		mTagList.add(mTag0);
		mTagList.add(mTag1);
		mTagList.add(mTag2);
		mTagList.add(mTag3);
		mTagList.add(mTag4);
		mTagList.add(mTag5);
		mTagList.add(mTag6);
		//7个适配器
		sentenceAdapterList=new ArrayList<SentenceItemAdapter>();
		SentenceItemAdapter itemsAdapter0 = new SentenceItemAdapter(mTagList.get(0),GApplication.getApp());
		SentenceItemAdapter itemsAdapter1 = new SentenceItemAdapter(mTagList.get(1),GApplication.getApp());
		SentenceItemAdapter itemsAdapter2 = new SentenceItemAdapter(mTagList.get(2),GApplication.getApp());
		SentenceItemAdapter itemsAdapter3 = new SentenceItemAdapter(mTagList.get(3),GApplication.getApp());
		SentenceItemAdapter itemsAdapter4 = new SentenceItemAdapter(mTagList.get(4),GApplication.getApp());
		SentenceItemAdapter itemsAdapter5 = new SentenceItemAdapter(mTagList.get(5),GApplication.getApp());
		SentenceItemAdapter itemsAdapter6 = new SentenceItemAdapter(mTagList.get(6),GApplication.getApp());
		
		sentenceAdapterList.add(itemsAdapter0);
		sentenceAdapterList.add(itemsAdapter1);
		sentenceAdapterList.add(itemsAdapter2);
		sentenceAdapterList.add(itemsAdapter3);
		sentenceAdapterList.add(itemsAdapter4);
		sentenceAdapterList.add(itemsAdapter5);
		sentenceAdapterList.add(itemsAdapter6);
	}

	
	/**
	 * Binds the views, starts the loading animation and wires the click, refresh and scroll
	 * listeners; the list starts on adapter 0.
	 */
	private void initView(View view) {
		
		loading_frame=(ImageView) view.findViewById(R.id.loading_frame);
		loading_frame_bg=(LinearLayout) view.findViewById(R.id.loading_bg);
		startLoadingFrame();
		mListView=(PullToRefreshListView) view.findViewById(R.id.square_listview);
		mHeadView=(RelativeLayout) view.findViewById(R.id.head);
		// This listener only consumes taps so they do not fall through the header to the list
		// behind it.
		mHeadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				System.out.println("do noting,but stop pass the action to bottom");
			}
		});
		mSort=view.findViewById(R.id.sort);
		navigate=mMainActivity.getNavigate();
		
		//listview相关设置
		mListView.setMode(PullToRefreshBase.Mode.BOTH);	//上下拉刷新可用
		mListView.setAdapter(sentenceAdapterList.get(0));
		// A blank, non-selectable header row 20 times GlobalData.DENSITY pixels tall adds space
		// above the first item; rows are looked up through the inner ListView, whose positions
		// count this header.
		View headerView=new View(getActivity());
		AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (20*GlobalData.DENSITY));
		headerView.setLayoutParams(layoutParams);
		mListView.getRefreshableView().addHeaderView(headerView, null, false);
		
		//列表项长按，复制内容到 bqwtag 和 剪切板
		mListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				
				LogUtils.d("长按");
				// The row may hold either item type; if it is neither, txt and tag stay null and
				// are still passed on.
				Object object = mListView.getRefreshableView().getItemAtPosition(position);
				String txt=null;
				String tag=null;
				if(object instanceof BqwItem){
					BqwItem item= (BqwItem) object;
					txt = item.getTitle();
					tag = item.getBqwTag();
				}else if(object instanceof BQWSentence){
					BQWSentence sen= (BQWSentence) object;
					txt = sen.getTxt();
					tag = sen.getPoimg();
				}
				// The tag is stored globally before the copy call runs.
				GApplication.getApp().bqwtag=tag;	//直接更新 bqwtag
				BqwUtil.transCodeToBqw(txt, tag, GlobalData.COPY_MODE,true);	//复制模式
				Toast.makeText(GApplication.getApp(), "复制成功", Toast.LENGTH_SHORT).show();
				return true;
			}
		});
		//单击列表项，进去详细界面
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object object = mListView.getRefreshableView().getItemAtPosition(position);
				BQWSentence sen = (BQWSentence) object;
				DetailedActivity.actionStart(getActivity(), sen);
				MobclickAgent.onEvent(GApplication.getApp(), "act_word_detail");
			}
		});
		
		//设置上下拉刷新监听
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				LogUtils.d("下拉刷新");
				//reset page
				mPage[mNowTagNumber]=1;
				getDataFromServer(true);
				MobclickAgent.onEvent(GApplication.getApp(), "square_pull_refresh");
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				//如果上次加载的item不少于每页数量，就可以上拉加载，否则提醒使用下拉刷新
				if(lastLoadItem[mNowTagNumber]<15){
					Toast.makeText(GApplication.getApp(),"没有更多数据可以加载,请尝试下拉刷新",Toast.LENGTH_SHORT).show();
					//0.5秒后上拉加载栏要停止
					new AsyncTask<Void, Void, Void>(){
						@Override
						protected Void doInBackground(Void... params) {
							SystemClock.sleep(500);
							return null;
						}
						@Override
						protected void onPostExecute(Void result) {
							mListView.onRefreshComplete();
						}
					}.execute();
				}else{
					LogUtils.d("上拉加载");
					getDataFromServer(false);
					MobclickAgent.onEvent(GApplication.getApp(), "square_pull_load_more");
				}
			}
		});
		
		//设置列表滚动监听,下滑隐藏标题,上划显示标题
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,	int visibleItemCount, int totalItemCount) {
				//列表往回滚动(firstVisibleItem 变小),并且之前已经动画消失了,就开始出现
				if(firstVisibleItem<listViewLastPosition&&isPullUp){
					
					// The header moves up by 50 and the navigation bar and sort view down by 85,
					// each scaled by GlobalData.DENSITY; the hide branch below plays the same
					// moves in reverse, and isPullUp keeps each branch from replaying until the
					// direction flips.
					AnimatorSet animatorSet = new AnimatorSet();
					ObjectAnimator translationY1 = ObjectAnimator.ofFloat(mHeadView, "translationY", -50*GlobalData.DENSITY,0);
					ObjectAnimator translationY2 = ObjectAnimator.ofFloat(navigate, "translationY",85*GlobalData.DENSITY,0);
					ObjectAnimator translationY3 = ObjectAnimator.ofFloat(mSort, "translationY",85*GlobalData.DENSITY,0);
					ObjectAnimator alpha3 = ObjectAnimator.ofFloat(mSort, "alpha",0.5f,1f);
					translationY1.setDuration(500).start();
					translationY2.setDuration(500).start();
					animatorSet.playTogether(translationY3,alpha3);
					animatorSet.setDuration(500).start();
					//改变当前移动状态
					isPullUp=false;
				}else if(firstVisibleItem>listViewLastPosition&&!isPullUp){
					//列表向下看更多内容(firstVisibleItem 变大),并且之前在显示,就开始消失
					AnimatorSet animatorSet = new AnimatorSet();
					ObjectAnimator translationY1 = ObjectAnimator.ofFloat(mHeadView, "translationY", 0,-50*GlobalData.DENSITY);
					ObjectAnimator translationY2 = ObjectAnimator.ofFloat(navigate, "translationY",0,85*GlobalData.DENSITY);
					ObjectAnimator translationY3 = ObjectAnimator.ofFloat(mSort, "translationY",0,85*GlobalData.DENSITY);
					ObjectAnimator alpha3 = ObjectAnimator.ofFloat(mSort, "alpha",1f,0.5f);
					translationY1.setDuration(500).start();
					translationY2.setDuration(500).start();
					animatorSet.playTogether(translationY3,alpha3);
					animatorSet.setDuration(500).start();
					//改变当前移动状态
					isPullUp=true;
				}
				// Updated on every callback, so direction is judged between consecutive calls.
				listViewLastPosition = firstVisibleItem;
			}
		});
	}
	
	
	/**
	 * 根据标签序号来改变界面内容
	 * @param nowTagNumber
	 */
	public void accordNumberToChangeContent(int nowTagNumber){
		
		//1.如果是第一次选中该标签,则从后台获取第1页
		//2.如果当前列表为空:
		//2.1 如果之前已经缓存过,则读取缓存加载
		//2.2 如果从没缓存,从服务器请求
		this.mNowTagNumber=nowTagNumber;	//使得变量跟随改变

		// Read before it is cleared so the empty-list branch below knows whether a request was
		// just sent.
		boolean isFirst = isFirstClicked[nowTagNumber];
		if(isFirst){
			getDataFromServer(true);
			isFirstClicked[nowTagNumber]=false;
		}
		
		// Example: on a first visit with a cached page, the cache fills the list now and the
		// refresh reply later clears and replaces it; with no cache the refresh alone fills it. On
		// a later visit with an empty list and no cache, the page held in mPage is requested.
		if(mTagList.get(mNowTagNumber).isEmpty()){
			String cache = PreferenceUtil.getInstance().getPreferenceString(GlobalConstant.CACHE[mNowTagNumber],"");
			if(!TextUtils.isEmpty(cache)){
				// Passed as a non-refresh, so the text is appended, page one is rewritten to the
				// cache and the page count moves from 1 to 2.
				onReqSuccess(false,cache);
			}else if(!isFirst){
				getDataFromServer(false);
			}
		}
		stopLoadingFrame();
		// Shows the tag's adapter even while its list is still empty, so a later reply appears
		// once the adapter is notified.
		mListView.setAdapter(sentenceAdapterList.get(mNowTagNumber));
	}

	private void getDataFromServer(final boolean isRefresh) {
		
		String url = "http://sentences.example/index.php/home/index/usertalking";
		// The tag id and page both come from the current tag's entries, so this must run after
		// mNowTagNumber is set.
		url += "?tagid="+GlobalConstant.TAGID[mNowTagNumber];
		url += "&page="+mPage[mNowTagNumber];
		LogUtils.d(url);
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {}

			@Override
			public void onResponse(int requestId, String response) {
				if(requestId==mNowTagNumber)	//切换标签后，旧标签的回复不再写入当前标签
					onReqSuccess(isRefresh, response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure the refresh indicator closes and the loading cover is scheduled to
				// hide; page counters are left unchanged, so a retry asks for the same page.
				mListView.onRefreshComplete();
				WidgetUtils.showTextToast("获取数据失败，请检查网络或者下拉刷新数据！");
				stopLoadingFrame();
			}

			@Override
			public void onErrorResponse(int requestId, VolleyError error) {
				mListView.onRefreshComplete();
				System.out.println("失败=="+error.getMessage());
				WidgetUtils.showTextToast("获取数据失败，请检查网络或者下拉刷新数据！");
				stopLoadingFrame();
			}
		});
		// The request id is the tag number at send time; the success listener compares it with the
		// current tag so replies for a tag the user has left are dropped. Errors are not filtered
		// this way.
		request.setmRequestId(mNowTagNumber);
		GApplication.getApp().getNewRequestQueue().add(request);
	}
	
	private void onReqSuccess(boolean isRefresh, String response) {
		
		mListView.onRefreshComplete();
		
		LogUtils.i("请求结果=="+ response);
		// Only a JSON array is accepted; anything else, including null, is treated as an empty tag
		// and leaves the list and page as they were.
		if(response==null||!response.startsWith("[")) {
			WidgetUtils.showTextToast("该标签没有内容，请切换其他标签查看内容");
			stopLoadingFrame();
			return ;
		}
		
		// Wrapping the array as the value of a data field lets fastjson parse it into
		// BQWSentenceBean.
		String res = "{\"data\":" + response + "}";
		BQWSentenceBean bean = JSON.parseObject(res, BQWSentenceBean.class);
		List<BQWSentence> data = bean.getData();
		ArrayList<BQWSentence> nowList = mTagList.get(mNowTagNumber);
		
		if(data!=null){
			lastLoadItem[mNowTagNumber]=data.size();	//无论是上拉加载还是下拉刷新，都要设置一遍，和刷新逻辑无关
			// A refresh empties the list and resets the page, so the reply becomes the new first
			// page.
			if (isRefresh) {
				nowList.clear();
				mPage[mNowTagNumber]=1;
			}
			// Trace: a first refresh reply with 15 rows caches the text, sets page 2 and adds 15
			// rows; a pull-up reply for page 2 with 8 rows skips caching, sets page 3 and adds 8,
			// and lastLoadItem of 8 then blocks further pull-ups.
			if(mPage[mNowTagNumber]==1){
				PreferenceUtil.getInstance().setPreferenceString(GlobalConstant.CACHE[mNowTagNumber],response);
				// Re-attaching the adapter on page one also returns the list to its top.
				mListView.setAdapter(sentenceAdapterList.get(mNowTagNumber));
			}
			mPage[mNowTagNumber]++;
			nowList.addAll(data);
			stopLoadingFrame();
			sentenceAdapterList.get(mNowTagNumber).notifyDataSetChanged();
			LogUtils.d(data.size()+"");
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		// Request code 66 only redraws the current tag's rows from its existing list; no data is
		// fetched.
		if(requestCode==66){
			System.out.println("切换到主界面==66");
			sentenceAdapterList.get(mNowTagNumber).notifyDataSetChanged();
		}
	}
	
	public void startLoadingFrame(){
		loading_frame_bg.setVisibility(View.VISIBLE);
		// The image's drawable must be an AnimationDrawable; stopping before starting makes it
		// replay from its first frame even if it was already running.
		anim=(AnimationDrawable) loading_frame.getDrawable();
		anim.stop();
		anim.start();
	}
	
	public void stopLoadingFrame(){
		if(anim!=null){
			// Returns at once; a background thread waits 1200 ms and then messages mHandler, which
			// stops the animation and hides the cover on the handler's thread. Each call starts
			// its own thread, and nothing happens while anim is null.
			new Thread(){
				@Override
				public void run() {
					mLoadingStartTime=System.currentTimeMillis();
					while(true){
						if(System.currentTimeMillis()-mLoadingStartTime>=1200){
							//这里控制加载动画最少再显示1.2秒
							mHandler.sendEmptyMessage(1);
							break;
						}
					}
				};
			}.start();
		}
	}
	
	/**
	 * Bound to the thread that constructs the fragment and treats every message alike, so whatever
	 * arrives, it stops anim and hides loading_frame_bg.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			anim.stop();
			loading_frame_bg.setVisibility(View.GONE);
		}
	};
}
