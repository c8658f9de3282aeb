/*
 * Screen for third-party sign-in. onCreate registers the activity with GApplication, creates the
 * Tencent client and gives the Weibo auth settings and a WeiboLoginListener to the LoginoutButton,
 * then wires up the back and QQ buttons. Clicks are told apart by each view's string tag, and
 * results coming back from either SDK's login screen pass through onActivityResult. showLoading
 * and stopLoadingDelayed bracket a frame animation. Pressing Back while
 * GApplication.loginCompleted is false logs out and shows a notice, and onDestroy clears that flag
 * and unregisters the activity.
 */
package com.renritor.emord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renritor.emord.listener.TencentLoginListener;
import com.renritor.emord.listener.WeiboLoginListener;
import com.renritor.emord.util.LoginUtil;
import com.renritor.emord.util.MessageUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.widget.LoginoutButton;
import com.tencent.tauth.Tencent;

/**
 * 应用的登录界面 ,
 */
public class ThirdPartLoadActivity extends Activity implements View.OnClickListener {

	/**
	 * Starts this screen from any Context with no extras, so all setup happens in onCreate.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, ThirdPartLoadActivity.class);
		context.startActivity(intent);
	}

	private ImageButton backButton;

	private Button loginButton;

	private LoginoutButton loginoutButton;

	private Tencent tencent;

	private ImageView loadingImage;
	LinearLayout loadingLayout;

	AnimationDrawable animationDrawable;

	/**
	 * Set by showLoading to the time the animation began; this file does not read it.
	 */
	long	startTime;
	
	/**
	 * Must run after setContentView, because findViewById finds nothing before the layout is
	 * inflated; both buttons send their clicks to onClick here.
	 */
	private void initViews() {
		loadingImage = (ImageView) this.findViewById(R.id.app_loading_animation);
		loadingLayout = (LinearLayout) this.findViewById(R.id.app_loading_layout);
		backButton = (ImageButton) findViewById(R.id.main_back_button);
		loginButton = (Button) findViewById(R.id.loadbtn_login);

		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	
	/** * 显示加载动画 */
	public void showLoading() {
		startTime	=	System.currentTimeMillis();
		loadingLayout.setVisibility(View.VISIBLE);
		// The drawable comes from the image view's layout, so the cast only holds if that image is
		// a frame animation.
		animationDrawable	= (AnimationDrawable) loadingImage.getDrawable();
		// Stopping first makes a running animation restart from its first frame, because start
		// alone does nothing while it is already running.
		animationDrawable.stop();
		animationDrawable.start();
	} 
	
	/** * 停止加载动画 */
	public void stopLoadingDelayed() {
		// animationDrawable stays null until showLoading has run, so a call before that (as
		// onDestroy may make) starts no thread.
		if (animationDrawable != null) {
			new StopLoadingThread(this).start();
		}
	}
	
	/**
	 * Built when the activity object is constructed, before onCreate, so it exists for the whole
	 * life of the activity.
	 */
	Handler handler	=	new LoadingHandler(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both login SDKs get every result; the null checks cover the case where neither object
		// has been created yet.
		if (tencent != null) {
			tencent.onActivityResult(requestCode, resultCode, data);
		}
		if (loginoutButton != null) {
			loginoutButton.onActivityResult(requestCode, resultCode, data);
		}
	}

	/*
	 * 实现点击事件
	 */
	@Override
	public void onClick(View v) {
		// The tag must be a string holding an integer; 1 finishes the screen, 2 starts QQ login,
		// any other number does nothing, and a missing or non-numeric tag throws.
		int tag = Integer.parseInt((String) v.getTag());
		switch (tag) {
		case 1:
			/* 返回 */
			finish();
			break;
		case 2:
			/* QQ 登录 */
			TencentLoginListener listener = new TencentLoginListener(this);
			// Login is only requested when the stored session is not valid, so tapping while a
			// session is live does nothing.
			if (!tencent.isSessionValid()) {
				tencent.login(this, "all", listener);
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_third_part_load);
		// Built with the application context, so the client does not keep a reference to this
		// activity.
		tencent = com.tencent.tauth.Tencent.createInstance("YOUR_TENCENT_APP_ID", getApplicationContext());
		AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://app.example", "email,direct_messages_read,direct_messages_write,"
				+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
				+ "follow_app_official_microblog," + "invitation_write");
		WeiboLoginListener mLoginoutListener = new WeiboLoginListener(this);
		loginoutButton = (LoginoutButton) findViewById(R.id.loginout_button);
		// From here on the button runs the Weibo authorization with the scopes above and reports
		// to mLoginoutListener.
		loginoutButton.setWeiboAuthInfo(authInfo, mLoginoutListener);

		// 初始化UI
		initViews();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the shared flag here means the next visit to this screen starts as not logged
		// in.
		GApplication.getInstance().loginCompleted = false;// 当活动销毁的时候改变登陆状态为false 
		stopLoadingDelayed();
		GApplication.getInstance().removeActivity(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only a false flag triggers logout and the notice; in both cases the key then goes on
			// to the default handling, which finishes the activity on Back.
			boolean	alreadyLogin	=	GApplication.getInstance().loginCompleted;
			if(!alreadyLogin) {
				LoginUtil.logout();
				MessageUtil.showMessage("登录没有完成");
			}
		}
		return super.onKeyDown(keyCode, event);
	}


}
