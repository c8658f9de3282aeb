package com.renritor.emord;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.renritor.emord.fragment.MineFragment;
import com.renritor.emord.fragment.SlidingFragment;
import com.renritor.emord.fragment.SquareFragment;
import com.renritor.emord.utils.GlobalData;
import com.renritor.emord.utils.LeastMemoryUtils;
import com.renritor.emord.utils.WidgetUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 主页面
 *
 */
public class MainActivity extends SlidingFragmentActivity implements
		View.OnClickListener {

	private FragmentManager mFragmentManager;

	private SquareFragment mSquareFragment;
	private MineFragment mMineFragment;
	private SlidingFragment mSlidingFragment;

	private RadioButton mSquareRadioButton;
	private RadioButton mMineRadioButton;
	private ImageView mCreateImageView;

	/**
	 * Brings the main screen back over the screens started from it. It opens on tab 0, the square.
	 */
	public static void start(Context context, int tab) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	private RelativeLayout mNavigate;

	private SlidingMenu mSlidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GApplication.getApp().addActivity(this);
		// The behind view is set before the transaction that puts the menu fragment into
		// R.id.menu.
		setBehindContentView(R.layout.frame_menu);
		setContentView(R.layout.activity_main_content);
		setBackground();
		initView();
	}

	/**
	 * 设置首页背景图片
	 */
	private void setBackground() {
		// ARGB_4444 uses 2 bytes per pixel instead of 4. At 1080x1920 that is 4147200 bytes, which
		// prints 3.
		Bitmap squareFragmentBackground = LeastMemoryUtils.getBitmapByIdAndConfig(R.drawable.main_activity_background,Bitmap.Config.ARGB_4444);
		Drawable squareFragmentDrawable = LeastMemoryUtils.changeBitmapToDrawable(squareFragmentBackground);
		findViewById(R.id.body).setBackgroundDrawable(squareFragmentDrawable);
		System.out.println("首页背景图片大小为："+(squareFragmentBackground.getByteCount())/1024/1024);
	}

	private void initView() {
		// customize the SlidingMenu
		mSlidingMenu = getSlidingMenu();
		mSlidingMenu.setSlidingEnabled(true);
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		mSlidingMenu.setShadowDrawable(R.drawable.shadow);
		mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		// This overrides the FULLSCREEN mode set above, so swiping on the content does not open
		// the menu.
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		// set the Behind View
		mSlidingFragment = new SlidingFragment();
		mSquareFragment = new SquareFragment();
		mMineFragment = new MineFragment();

		mFragmentManager = getSupportFragmentManager();
		mFragmentManager.beginTransaction()
				.replace(R.id.menu, mSlidingFragment, "MENU").commit();

		mSquareRadioButton = (RadioButton) findViewById(R.id.radiobutton_square);
		mSquareRadioButton.setChecked(true);
		mMineRadioButton = (RadioButton) findViewById(R.id.radiobutton_mine);
		mCreateImageView = (ImageView) findViewById(R.id.main_activity_diy_imoji);
		mNavigate = (RelativeLayout)findViewById(R.id.navigate);

		mSquareRadioButton.setOnClickListener(this);
		mMineRadioButton.setOnClickListener(this);
		mCreateImageView.setOnClickListener(this);

		FragmentTransaction beginTransaction = mFragmentManager
				.beginTransaction();
		// Both fragments stay attached and are swapped with show/hide, so each keeps its state.
		// turnToSquare below hides the mine fragment.
		beginTransaction.add(R.id.body, mMineFragment);
		beginTransaction.add(R.id.body, mSquareFragment);
		beginTransaction.commit();

		turnToSquare();
		
		// For UID -2, registration is started on top of the main page.
		if (GlobalData.UID == -2) {
			GlobalData.isFirstLoad = -1;

			Intent t = new Intent(this, RegisterActivity.class);
			startActivity(t);
		}
	}
	
	/**
	 * 获取SquareFragment
	 */
	public SquareFragment getSquareFragment()
	{
		return mSquareFragment;
	}
	
	/**
	 * 获取下部导航栏
	 */
	public RelativeLayout getNavigate()
	{
		return mNavigate;
	}

	@Override
	public void onClick(View v) {
		// 使用show()、hide()切换fragment
		FragmentTransaction transaction;
		// Each clickable view needs a numeric String tag: 0 is square, 1 is mine, 2 is create. A
		// missing or non-numeric tag throws NumberFormatException.
		int tag = Integer.parseInt((String) v.getTag());
		switch (tag) {
		case 0:
			turnToSquare();
			break;
		case 1:
			transaction = mFragmentManager.beginTransaction();
			transaction.show(mMineFragment);
			transaction.hide(mSquareFragment);
			transaction.commit();
			// If the square page left the navigation bar pulled up, it slides back from 85 dp (255
			// px at density 3) to 0 over 500 ms before the flag is cleared.
			if(SquareFragment.isPullUp)
			{
				ObjectAnimator.ofFloat(mNavigate, "translationY", 85*GlobalData.DENSITY, 0).setDuration(500).start();
				SquareFragment.isPullUp = false;
			}
			break;
		case 2:
			CreateActivity.actionStartCreate(this);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 将SquareFragment显示在首页
	 */
	public void turnToSquare()
	{
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.show(mSquareFragment);
		transaction.hide(mMineFragment);
		transaction.commit();
		// Only this path makes the create button visible again.
		mCreateImageView.setVisibility(View.VISIBLE);
	}

	public void sort(View v) {
		MobclickAgent.onEvent(this, "btn_filter");
		TagCategoryActivity.actionStart(this);
	}
	
	private long firstTime = 0;
	   @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	
	        if (KeyEvent.KEYCODE_BACK == keyCode) {
	        	long secondTime = System.currentTimeMillis();  
		            // firstTime starts at 0, so the first press always only shows the toast. A
		            // second press within 3 s closes every tracked activity and then passes the
		            // key on.
		            if (secondTime - firstTime > 3000) {                                        //如果两次按键时间间隔大于3秒，则不退出  
		                WidgetUtils.showTextToast("再按一次退出程序");
		                firstTime = secondTime;//更新firstTime  
		                return false;  
		            } else {   
		            	GApplication.getApp().removeAllActivity();
		            }
	        }  
	        return super.onKeyDown(keyCode, event);  
	    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		GApplication.getApp().removeActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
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
	};
}
