/*
 * Keeps a draggable floating view drawn over other apps, visible only while the front app's
 * package is in GlobalData.mFloatWindowList. A Timer fires every 500 ms on its own thread. Each
 * tick posts a runnable through a main-thread Handler to apply isShow, then recomputes isShow from
 * the running task, so the view follows the value from the previous tick. Touches drag the view,
 * change its face by horizontal zone, snap it near the edges, and treat a near-still release as a
 * tap that opens FloatDiyInputActivity. The view is added to the window manager on the first
 * refresh, triggered by a start request, and removed in onDestroy.
 */
package com.renritor.emord;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.renritor.emord.utils.GlobalData;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class FloatingService extends Service {

    private LinearLayout float_layout;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private ComponentName mCurrentRunningApp;
    private String currentPackageName;
    private View view;
    /**
     * Zero means not measured yet; refreshView measures it on the first call that finds it zero.
     */
    private int statusBarHeight;
    /**
     * Lets refresh add the view once and only update its layout afterwards; removeView also checks
     * it.
     */
    private boolean viewAdded = false;
    /**
     * Written by the timer thread and read by runnableUi on the main thread.
     */
    private boolean isShow;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private NotificationManager MsgNotify;	

    public FloatingService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Starts true so the view is shown until the first timer check says otherwise.
        isShow = true;
        // initView must run first, because the timer's runnable reads view.
        initView();
        initData();
    }

    private void initData() {
		// Created in onCreate on the main thread, so posted runnables run there and may touch the
		// view.
		handler = new Handler();
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// The post happens before isShow is updated, so the view reflects the last tick's
				// result. A switch of apps can take up to two periods, about 1 s, to show.
				handler.post(runnableUi);
				if (isRunningForeground(getBaseContext())) {
					isShow = true;
				} else {
					isShow = false;
				}
			}
		};
		// The first run comes after 500 ms, then one every 500 ms until onDestroy cancels the
		// timer.
		mTimer.schedule(mTimerTask, 500, 500);
	}
    
    private Handler handler = null;
	private int mPositionX = 0;
	private int mPositionY = 0;
	private int mOldPositionX = 0;
	private int mOldPositionY = 0;
	/**
	 * The finger's position inside the view at ACTION_DOWN; it is reset to 0 after each release.
	 */
	private float[] touchOffset = new float[] { 0f, 500f };
	private Runnable runnableUi = new Runnable() {
		@Override
		public void run() {
			if (isShow) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
		}
	};

    private void initView() {
        view = LayoutInflater.from(this).inflate(R.layout.floating, null);
        float_layout = (LinearLayout) view.findViewById(R.id.float_layout);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // TYPE_SYSTEM_ERROR lets the window draw above other apps. FLAG_NOT_FOCUSABLE leaves key
        // input with the app underneath.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The initial top offset. x stays 0, so the view starts at the left edge.
        layoutParams.y = 300;

        DisplayMetrics metric = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metric);
        int screenWidth = metric.widthPixels; // 屏幕宽度（像素）

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                final int eventaction = event.getAction();
                switch (eventaction) {
                    case MotionEvent.ACTION_DOWN:
                        touchOffset[0] = event.getX();
                        touchOffset[1] = event.getY();
                        // The raw press point is kept so ACTION_UP can measure how far the finger
                        // moved.
                        mOldPositionX =  (int) event.getRawX();
                        mOldPositionY =  (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Subtracting the grab offset keeps the same spot of the view under the
                        // finger; for example, raw x 400 with offset 30 gives x 370.
                        int x = (int) (event.getRawX() - touchOffset[0]);
                        int y = (int) (event.getRawY() - touchOffset[1]);
                        // The three zones on a 1080 px screen: below 90 shows the left face, above
                        // 990 the right face, otherwise the center face.
                        if (event.getRawX() < screenWidth / 12) {
                            float_layout.setBackgroundResource(R.drawable.floating_left_face01);
                        } else if (event.getRawX() > screenWidth * 11 / 12) {
                            float_layout.setBackgroundResource(R.drawable.floating_right_face01);
                        } else {
                            float_layout.setBackgroundResource(R.drawable.floating_center_face);
                        }

                        refreshView(x, y);
                        
                        break;

                    case MotionEvent.ACTION_UP:
                        mPositionX =  (int) event.getRawX();
                        mPositionY =  (int) event.getRawY();
                        int new_y = (int) ((int)event.getRawY() - touchOffset[1]);
                        int offset_x = mPositionX - mOldPositionX;
                        int offset_y = mPositionY - mOldPositionY;
                        int new_x;
                    	
                        // Snap to an edge when released close to it
                        if (mPositionX <= screenWidth / 5) {
                        	new_x = 0;
                        	float_layout.setBackgroundResource(R.anim.frame_left_face);
                        	// The resource set as the background is an animation, so the
                        	// background is read back as an AnimationDrawable and started.
                        	AnimationDrawable rocketAnimation = (AnimationDrawable)float_layout.getBackground();
                        	rocketAnimation.start();
                        } else if (mPositionX >= screenWidth * 12 / 13) {
                        	new_x = screenWidth + (int)touchOffset[0];
                        	float_layout.setBackgroundResource(R.anim.frame_right_face);
                        	AnimationDrawable rocketAnimation = (AnimationDrawable)float_layout.getBackground();
                        	rocketAnimation.start();
                        } else {
                        	new_x = (int) (mPositionX - touchOffset[0]);
                        }
                        
                        
                        refreshView(new_x, new_y);
                        touchOffset[1] = touchOffset[0] = 0;
                        // A release close to the press point counts as a tap
                        if(offset_x > -10 && offset_x < 10 && offset_y > -10 && offset_y < 10){
                        	// currentPackageName is the one recorded by the timer's last
                        	// isRunningForeground call.
                        	if("com.sina.weibo".equals(currentPackageName)){
	        					MobclickAgent.onEvent(GApplication.getApp(), "act_floatbtn_weibo");        						
                        	}else if("com.tencent.mm".equals(currentPackageName)){
	        					MobclickAgent.onEvent(GApplication.getApp(), "act_floatbtn_weixin");        						
                        	}
	                       // Tracked activities are finished first, so only the new input dialog
	                       // is left open.
	                       GApplication.getApp().removeAllActivity();
	                       Intent intent = new Intent(getApplicationContext(), FloatDiyInputActivity.class);
	                       // A service is not an activity, so starting one from it needs
	                       // FLAG_ACTIVITY_NEW_TASK.
	                       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                       startActivity(intent);
                        }
                        break;
                }
                // Consuming every event keeps the MOVE and UP events of the gesture coming to this
                // listener.
                return true;
            }
        });
    }

    public boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Also records currentPackageName, which the tap analytics read. This runs on the timer
        // thread. No running task (none reported) means no listed app is in front.
        if (am.getRunningTasks(1).isEmpty()) {
            return false;
        }
        mCurrentRunningApp = am.getRunningTasks(1).get(0).topActivity;
        currentPackageName = mCurrentRunningApp.getPackageName();
        // The list is filled by GApplication.turnOnFloatWindow from saved settings.
        return GlobalData.mFloatWindowList.contains(currentPackageName);
    }

    public void refreshView(int x, int y) {
        // The top of the visible display frame is used as the status bar height.
        if (statusBarHeight == 0) {
            View rootView = view.getRootView();
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            statusBarHeight = r.top;
        }
        layoutParams.x = x;
        // Raw touch y counts from the screen top, so the bar height is taken off. For example, raw
        // 600 with offset 40 and a 72 px bar gives y 488.
        layoutParams.y = y - statusBarHeight;
        refresh();
    }

    private void refresh() {
        if (viewAdded) {
            windowManager.updateViewLayout(view, layoutParams);
        } else {
            windowManager.addView(view, layoutParams);
            viewAdded = true;
        }
    }

    /**
     * @deprecated with {@link #onStartCommand(Intent, int, int)}
     */
	@Override
    public void onStart(Intent intent, int startId) {
        // The default onStartCommand calls this method, so each start request adds or updates the
        // view.
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeView();
        // Cancelling stops the ticks that would otherwise keep posting visibility changes.
        mTimer.cancel();
    }

    public void removeView() {
        if (viewAdded) {
            windowManager.removeView(view);
        }
    }

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The super call runs the default handling, which reaches onStart and refreshes the view.
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}
}
