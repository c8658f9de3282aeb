/*
 * Splash screen that prepares app-wide state and then hands over to MainActivity. onCreate shows a
 * background and records the screen metrics in GlobalData. It then starts two background threads.
 * One compares the app version with the stored dictionary version and imports the bundled emoji
 * libraries from assets when dictionary "10000" is missing, posting progress to the handler. The
 * other polls GlobalData.GET_READY until the handler's message 2 sets it to 2 on the main thread,
 * then opens the main screen. The back key is ignored throughout.
 */
package com.renritor.emord;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renritor.emord.utils.EmotionDataUtils;
import com.renritor.emord.utils.FunnyUtils;
import com.renritor.emord.utils.GlobalData;
import com.renritor.emord.utils.LeastMemoryUtils;
import com.renritor.emord.utils.NetUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadScreenActivity extends Activity {
	
	private RelativeLayout background;
	private TextView textLoad;
	boolean dictImported = false;
	private IWXAPI api;
	
	private Bitmap loadBackgroundBitmap;
	
	//提供子线程更新UI的Handler
	private Handler handler = new Handler()
	{
		// The handler is created as a field during construction on the main thread, so these cases
		// run there and may touch views. Messages come from the two background threads: 4 carries
		// a percentage string such as "50%" appended to the initializing tip, 3 shows the tip
		// alone, and 2 marks readiness.
		public void handleMessage(Message msg)
		{
			switch (msg.what) {
			case 4:
				String progress = (String)msg.obj;
				textLoad.setText(getBaseContext().getString(
						R.string.tip_initializing)+" "+progress);
				Log.i("Info", "初始化进度："+progress);
				break;
			case 3:
				textLoad.setText(getBaseContext().getString(
						R.string.tip_initializing));
				Log.i("Info", "初始化...");
				break;

			case 2:
				// GET_READY is assigned last, so the polling thread in JumpToNextPage moves on
				// only after txt and bqw have been filled in.
				GApplication.getApp().txt = getString(R.string.app_name);
				GApplication.getApp().bqw = FunnyUtils.BiaoQingWen(GApplication.getApp().txt);
				GlobalData.GET_READY = 2;
				Log.i("Info", "版本检测完成");
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy.
		GApplication.getApp().addActivity(this);
		UmengUpdateAgent.update(GApplication.getApp()); 
		MobclickAgent.updateOnlineConfig( this );  
		setContentView(R.layout.activity_loadscreen);
		// initView must run before initData, because initData writes to textLoad, which initView
		// looks up.
		initView();
		initData();		
		// Both worker threads run concurrently; the handover waits on GET_READY rather than on
		// call order.
		CheckEmojiVersion();
		JumpToNextPage();
		registerWeiXin();
	}

	/**
	 * 微信API注册
	 */
	private void registerWeiXin()
	{
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);  
		api.registerApp("YOUR_WEIXIN_APP_ID");
	}

	/**
	 * 检测网络，设置屏幕密度
	 */
	private void initData() {
		if(!NetUtils.isConnect(getBaseContext()))
		{
			// Being offline only changes the text, and loading continues. A later message 3 or 4
			// overwrites this text.
			textLoad.setText(getBaseContext().getString(R.string.tip_network_error));
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	    GlobalData.DENSITY= dm.density;
	    GlobalData.SCREEN_HEIGHT = dm.heightPixels;
	    GlobalData.SCREEN_WIDTH = dm.widthPixels;
	    //gridview列数(边距50dp)
	    int ITEM_NUMBER = (int) (((dm.widthPixels*9/10)-50*dm.density)
							/(115*dm.density/3));
	    GlobalData.GRIDVIEW_ITEMNUMBER = ITEM_NUMBER-1;
	}
	
	/**
	 * 初始化控件，并设置背景Bitmap
	 */
	private void initView()
	{
		background = (RelativeLayout)findViewById(R.id.loadscreen);
		// ARGB_8888 uses 4 bytes per pixel. The bitmap is kept in a field so onDestroy can recycle
		// it, and the printed megabytes are truncated by integer division.
		loadBackgroundBitmap = LeastMemoryUtils.getBitmapByIdAndConfig(R.drawable.loadscreen_background,Bitmap.Config.ARGB_8888);
		Drawable loadBackgroundDrawable = LeastMemoryUtils.changeBitmapToDrawable(loadBackgroundBitmap);
		background.setBackgroundDrawable( loadBackgroundDrawable); 
		System.out.println("load的背景图片大小为"+(loadBackgroundBitmap.getByteCount())/1024/1024);
		textLoad = (TextView)findViewById(R.id.text_loading);
	}

	/**
	 * 禁用后退键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning without calling super keeps the default back handling, which would finish the
		// splash, from running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 开启新Thread，等待初始化完成后跳转到主页面
	 */
	public void JumpToNextPage()
	{
		new Thread()
		{
			@Override
			public void run()
			{
	    		while(true)
	    		{
	    			// Polls every 500 ms. An interrupted sleep is only logged, and the loop keeps
	    			// waiting.
	    			if (GlobalData.GET_READY != 2) {
	    				try {
	    					sleep(500);
	    				} catch (InterruptedException e) {
	    					e.printStackTrace();
	    				}
	    			} else
	    				break;
	    		}
	    		// dictImported is true only when an import ran. Without an import the splash
	    		// stays at least 1.5 s more.
	    		if(!dictImported)
	    		{
	    			try{
	    				sleep(1500);
	    			}
	    			catch(InterruptedException e)
	    			{
	    				e.printStackTrace();
	    			}
	    		}    		
	    		// finish follows startActivity so the splash does not remain in the back stack.
	    		Intent intent = new Intent();
	    		intent.setClass(LoadScreenActivity.this, MainActivity.class);
	    		startActivity(intent);
	    		finish();
	    		Log.i("Info", "load ok");
			}
		}.start();
	}
	
	/**
	 * 检测词典版本，并在新线程中初始化数据库
	 */
	private void CheckEmojiVersion() {
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// 检测版本更新情况
				int app_version = NetUtils.getAppVersionCode(getBaseContext());
				int db_version = NetUtils.getDbVersionCode();
				// Any difference between the two versions, up or down, clears the data and stores
				// the app version as the new dictionary version.
				if (app_version != db_version) {
					GApplication.getApp().getDBManager().cleanData();
					NetUtils.setDbVersionCode(app_version);
					Log.i("数据库升级", "词典版本 from" + db_version + "to" + app_version);
				}

				// 初始化数据库
				initDatabase();
				//通知主线程
				Message m = handler.obtainMessage();
				m.what=2;
				handler.sendMessage(m);
			}
		});
		t.start();
	}
	
	/**
	 * 初始化数据库
	 */
	private void initDatabase()
	{
		// Importing happens only when dictionary "10000" is absent. The flag is set before any
		// work so the waiting thread skips its extra delay.
		if(!GApplication.getApp().getDBManager().whetherDictExists("10000"))
		{
			//导入官方图库
			dictImported=true;
			//提示正在初始化数据库...
			Message m = handler.obtainMessage();
			m.what = 3;
			handler.sendMessage(m);
			//读取dict.list文件
			String dict_list = NetUtils.getFromAssets(getBaseContext(), "dict.list");
			try
			{
				// Wraps the raw asset text, expected to be a JSON array of objects with an "id",
				// so it parses as an object. For example, [{"id":"a"}] becomes
				// {"list":[{"id":"a"}]}.
				String strTemp = "{\"list\":"+ dict_list +"}";  
				//解析文件名数据
	            JSONObject jsonObjectTemp = new JSONObject(strTemp);  
	            JSONArray nameList = jsonObjectTemp.getJSONArray("list");
	            int length = nameList.length();//获取图库数量
	            //显示初始化进度
            	m = handler.obtainMessage();
            	m.what = 4;
            	m.obj = "0%";
            	handler.sendMessage(m);            	
            	
            	//遍历图库
	            for(int i = 0; i < length; i++)
	            {
	            	Log.d("CheckEmojiVersion", Integer.toString(i));
	            	//获取图库名
	            	String gid = nameList.getJSONObject(i).getString("id");
	            	
	            	//获取data.dct文件内容
	            	String strDictData = NetUtils.getFromAssets(
	            			getBaseContext(), 
	            			"files/"+gid+"/data.dct");
	            	//导入图库系列
	            	EmotionDataUtils.Import(gid, strDictData);
	            	
	            	try
	            	{
	            		// Each library adds a 500 ms pause to the import.
	            		Thread.sleep(500);
	            	}catch(InterruptedException e)
	            	{
	            		e.printStackTrace();
	            	}
	            			
            		//显示初始化进度
                	Message m1 = handler.obtainMessage();
                	m1.what = 4;
                	// Integer division truncates. With 3 libraries, the steps read 33%, 66% and
                	// 100%. With an empty list the loop is skipped and only "0%" is shown.
                	m1.obj = String.valueOf((i+1)*100/length)+"%";
                	handler.sendMessage(m1);
	            }
			}
			catch (JSONException e)
			{
				// A parse failure is rethrown unchecked and ends this worker thread.
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The event is logged on every resume, not only on the first launch.
		MobclickAgent.onEvent(this, "start_app");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the splash, for example with the home key, ends it instead of returning to it
		// later.
		this.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		GApplication.getApp().removeActivity(this);
		// The check avoids recycling the bitmap from initView twice.
		if(!loadBackgroundBitmap.isRecycled())
		{
			loadBackgroundBitmap.recycle();
		}
	}
}
