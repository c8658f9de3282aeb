/*
 * Holds process-wide state for the app. It keeps a static instance returned by getApp and
 * getInstance, and a list of live activities that screens add and remove themselves from. It also
 * keeps a lazily built DBManager, a Volley request queue, and public fields that screens use to
 * hand data to each other. onCreate installs a crash handler on the main thread, records the
 * screen metrics, starts the floating service when enabled, and loads saved settings into
 * GlobalData. When a tracked activity exists, the crash handler shows a dialog on the latest one
 * and then exits the process.
 */
package com.renritor.emord;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.renritor.emord.dbmaster.DBManager;
import com.renritor.emord.domain.BqwItem;
import com.renritor.emord.domain.MixDataBean;
import com.renritor.emord.utils.GlobalData;
import com.renritor.emord.utils.NetUtils;
import com.renritor.emord.utils.PreferenceUtil;
import com.renritor.emord.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class GApplication extends Application {
	/**
	 * Set in onCreate, so getApp returns null before that.
	 */
	private static GApplication mApp;
	private DBManager mDBMananger;
	/**
	 * Created in the constructor, so addActivity works before onCreate. The last entry is treated
	 * as the most recent activity.
	 */
	private List<Activity> mActivityList;
	private RequestQueue mNewRequestQueue;
	/**
	 * txt, bqw, bqwimg and bqwtag are written together by FloatDiyInputActivity.confirm, each
	 * derived from the one before.
	 */
	public String txt = "";
	public String bqw = "";
	public String bqwtag = "";
	public SpannableStringBuilder bqwimg;
	/**
	 * Screen density, set in onCreate.
	 */
	public float density;
	/**
	 * Screen size in pixels, set in onCreate.
	 */
	public int screenWidth;
	public int screenHeight;
	/**
	 * Quiz version. userSign is the signed-in user's sign, read in onCreate from the one that
	 * RegisterNameByHanzi stores and set as it stores one ("" for a guest); timestamp is the one
	 * of the last signed request.
	 */
	public String userSign = "";
	public String timestamp;
	/** The registration pager of RecordActivity, and how it was entered: 1 from the app, 2 from its welcome page. */
	public MyViewPager viewPager;
	public int entryMode;
	/** The emoji candidates of each character of the quiz being made, and that screen's mode. */
	public List<List<BqwItem>> emotionItems = new ArrayList<List<BqwItem>>();
	public int pageMode;
	/** The quiz that QuesAndAnswDetailActivity shows. */
	public MixDataBean currentFeed;
	public boolean loginCompleted;
	/** The name being registered by RegisterNameByHanzi: its text, emoji codes and items. */
	public String userName;
	public List<String> userNameCodes;
	public String userNameCodeText;
	public List<BqwItem> userNameItems;
	/**
	 * Where the letter being written came from, set by WriteNewLetterActivity1.start.
	 */
	public int sourceType;
	/**
	 * Passed to the update check as its debug setting.
	 */
	public boolean startDebugMode;
	
	public int getVersionCode() {
		return NetUtils.getAppVersionCode(this);
	}
	
	public RequestQueue getNewRequestQueue() {
		return mNewRequestQueue;
	}

	public RequestQueue getRequestQueue() {
		return getNewRequestQueue();
	}

	public static GApplication getInstance() {
		return getApp();
	}

	public static GApplication getApp(){
		return mApp;
	}
	
	public DBManager getDBManager(){
		// Built on the first call; later calls return the same instance.
		if(mDBMananger == null){
			mDBMananger = new DBManager(this);
		}
		return mDBMananger;
	}
	
	public GApplication(){
		mActivityList = new ArrayList<Activity>();
	}
	
	public void addActivity(Activity activity){
		mActivityList.add(activity);
	}
	
	public void removeActivity(Activity activity){
		mActivityList.remove(activity);
	}
	
	public Activity getActivityByPosition(int position){
		return mActivityList.get(position);
	}
	
	public void removeAllActivity(){
		// Walking from the end keeps the remaining indices valid while entries are removed. For
		// three activities, entries 2, 1 and 0 are finished and removed in turn. Their later
		// onDestroy calls find nothing left to remove.
		for(int i = mActivityList.size() - 1; i >= 0; i--){
			mActivityList.get(i).finish();
			mActivityList.remove(i);
		}
	}
	
	@Override
	public void onCreate() {
		// Installed first, on the main thread only, so exceptions from the rest of onCreate on
		// that thread reach it.
		Thread.currentThread().setUncaughtExceptionHandler(new MyUncaughtExceptionHandler());
		
		// Set before the service is started, so FloatingService can reach getApp.
		mApp = this;
		density = getResources().getDisplayMetrics().density;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		// Runs before the settings below are loaded; it reads its own preferences.
		turnOnFloatWindow();
		mNewRequestQueue = Volley.newRequestQueue(this);
		
		// Defaults apply when nothing is stored: copy mode 0, UID -2, null username and tag, and
		// "" for userSign.
		GlobalData.COPY_MODE = PreferenceUtil.getInstance().getPreferenceInt("COPY_MODE", 0);
		GlobalData.UID = PreferenceUtil.getInstance().getPreferenceInt("prefer_uid", -2);
		GlobalData.username = PreferenceUtil.getInstance().getPreferenceString("prefer_u_txt", null);
		GlobalData.usernameTag = PreferenceUtil.getInstance().getPreferenceString("prefer_u_img", null);
		userSign = PreferenceUtil.getInstance().getPreferenceString("preference_user_sign", "");
	}
	
	private void turnOnFloatWindow () {
		// The service starts only when the flag is 1. If neither app flag is also 1, the list
		// stays empty and the floating view stays hidden.
		int floatFlag = PreferenceUtil.getInstance().getPreferenceInt("FLOAT_WINDOW", 0);
		if (floatFlag == 1) {
			if (PreferenceUtil.getInstance().getPreferenceInt("FLOAT_WINDOW_WEIBO", 0) == 1) {
				GlobalData.mFloatWindowList.add("com.sina.weibo");
			}
			
			if (PreferenceUtil.getInstance().getPreferenceInt("FLOAT_WINDOW_WEIXIN", 0) == 1) {
				GlobalData.mFloatWindowList.add("com.tencent.mm");
			}
			
			Intent service=new Intent(this, FloatingService.class); 
			startService(service);
		}
	}
	
	private class MyUncaughtExceptionHandler extends Exception implements Thread.UncaughtExceptionHandler {
		 private static final long serialVersionUID = 1L;
		 /**
		  * The default handler in place at construction, used as the fallback when the crash is
		  * not handled here.
		  */
		 private Thread.UncaughtExceptionHandler mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		 
		 private MyUncaughtExceptionHandler(){
		 }
		 
		 public MyUncaughtExceptionHandler(String detailMessage, Exception excp) {
			 super(detailMessage, excp);
		 }
		 
		 public void uncaughtException(Thread thread, Throwable ex) {
			 System.out.println("发现异常" + ex);
			 // The default handler is skipped once handleException reports true.
			 if(!handleException(ex) && mDefaultHandler != null) {
				 mDefaultHandler.uncaughtException(thread, ex);
			 }
		 }
		 
		 private boolean handleException(Throwable ex) {
			 boolean result = false;
			 if (ex != null && !mActivityList.isEmpty()) {
				 // The most recently added activity hosts the toast and dialog.
				 Activity activity = getActivityByPosition(mActivityList.size() - 1);
				 if(activity != null){
					 // A fresh thread with its own Looper can build the Toast and the dialog after
					 // the crashing thread stops. Looper.loop keeps it alive to deliver the button
					 // clicks.
					 new Thread() {
						 @Override
						 public void run() {
							 Looper.prepare();
							 Toast.makeText(activity, "您开启程序太多，本程序要崩了..", Toast.LENGTH_SHORT).show();
							new AlertDialog.Builder(activity)
							.setTitle("提示")
							.setCancelable(false)
							.setMessage("亲，程序马上崩溃了...")
							.setPositiveButton("重新启动",  
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											// Restart: finish tracked activities, start
											// LoadScreenActivity in a new task with the top
											// cleared, then end the process.
											GApplication.this.removeAllActivity();
											restartActivity();
											System.exit(0);
										}
										
										private void restartActivity(){
											Intent intent = new Intent(mApp, LoadScreenActivity.class);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
											GApplication.this.startActivity(intent);
										}
									})
									.setNeutralButton("没关系", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											 // The neutral choice finishes tracked activities and
											 // ends the process without restarting.
											 GApplication.this.removeAllActivity();
											 System.exit(0);
										}
									})
									.create().show();
							Looper.loop();                    
						}
					}.start();
					// Set once the dialog thread is started; false, with no tracked activity,
					// leads to the default handler.
					result = true;
				}
			}
			return result;
		 }
	}
}
