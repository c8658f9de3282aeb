/*
 * A settings screen that shows two float-window switches and a copy-style preview, all read from
 * preferences and GlobalData, and starts or stops FloatingService to match the switches when the
 * screen pauses. onCreate runs a model check once per install; for matching devices it may open a
 * dialog that leads to the system app-details page. onResume rebuilds every displayed value, so a
 * style chosen in CopyModeActivity appears when the screen returns. Each toggle handler updates
 * the preference, the shared GlobalData.mFloatWindowList and the checkbox together. onPause then
 * reads the checkboxes and uses the "FLOAT_WINDOW" preference as its record of whether the service
 * was started; onStop finishes the activity, so each visit builds a new instance.
 */
package com.renritor.emord;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.emord.utils.FunnyUtils;
import com.renritor.emord.utils.GlobalData;
import com.renritor.emord.utils.LeastMemoryUtils;
import com.renritor.emord.utils.PreferenceUtil;
import com.renritor.emord.utils.WidgetUtils;
import com.renritor.emord.view.CustomAlertDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * SettingActivity
 * @Description: 设置Activity
 */
public class SettingActivity extends Activity{
	private  int floatWindowType = 0; 
	private ImageButton btn_back;
	private CheckBox mCheckBoxWX;//开启关闭微信悬浮窗口
	private CheckBox mCheckBoxWB;//开启关闭微博悬浮窗口
	private LinearLayout mModeBqwLayout;
	private TextView mBqwModeType;
	/**
	 * Copy style index read in initInfo, raised to at least 0; values above 6 fall to the default
	 * branch and show the plain preview.
	 */
	private int mode;
	public static void actionStart(Context context){
		Intent intent = new Intent(context, SettingActivity.class);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the application's activity list; the matching removeActivity call is in
		// onDestroy.
		GApplication.getApp().addActivity(this);
		setContentView(R.layout.activity_setting_layout);
		// The key defaults to 0, so the check runs only on the first open; it is set to 1 right
		// after, whether or not a dialog was shown.
		if(PreferenceUtil.getInstance().getPreferenceInt("IS_FIRST_OPEN_SETTING", 0) == 0){
			checkPhoneModel();
			PreferenceUtil.getInstance().setPreferenceInt("IS_FIRST_OPEN_SETTING", 1);
		}	
		// initView only looks up views; their state is filled by initInfo from onResume, which
		// runs after onCreate.
		initView();
		setBackground();
	}
	
	private void initView(){
		btn_back = (ImageButton)findViewById(R.id.setting_btn_back);
		mCheckBoxWX = (CheckBox) findViewById(R.id.setting_checkbox);
		mCheckBoxWB = (CheckBox) findViewById(R.id.setting_checkbox_weibo);
		mBqwModeType = (TextView)findViewById(R.id.setting_modetype);
		mModeBqwLayout = (LinearLayout)findViewById(R.id.setting_mode_bqw);
	}
	
	/**
	 * Rebuilds all displayed state from stored values and runs on every onResume, so it must give
	 * the same result when repeated.
	 */
	private void initInfo() {
		// 微博微信分享文字
		GApplication.getApp().txt = GlobalData.username == null ? "表情文" : GlobalData.username;

		// Clears the preview from the previous resume; without this, each return would add another
		// TextView.
		mModeBqwLayout.removeAllViews();
		// 微信开关
		if (PreferenceUtil.getInstance().getPreferenceInt("FLOAT_WINDOW_WEIXIN", 0) == 1) {
			mCheckBoxWX.setChecked(true);
			mCheckBoxWX.setBackgroundResource(R.drawable.checkbox_open);
		} else {
			mCheckBoxWX.setChecked(false);
			mCheckBoxWX.setBackgroundResource(R.drawable.checkbox_close);
		}
		// 微博开关
		if (PreferenceUtil.getInstance().getPreferenceInt("FLOAT_WINDOW_WEIBO", 0) == 1) {
			mCheckBoxWB.setChecked(true);
			mCheckBoxWB.setBackgroundResource(R.drawable.checkbox_open);
		} else {
			mCheckBoxWB.setBackgroundResource(R.drawable.checkbox_close);
			mCheckBoxWB.setChecked(false);
		}
		mode = GlobalData.COPY_MODE;
		// Zero or negative values collapse to style 0, labelled "样式1"; the label is always mode+1,
		// so COPY_MODE 3 shows "样式4".
		if (mode <= 0) {
			mode = 0;
			mBqwModeType.setText("样式1");
		} else {
			mBqwModeType.setText("样式" + (mode + 1));
		}
		TextView tv = new TextView(this);
		tv.setTextColor(Color.BLACK);
		// The default preview is the converted token string alone; cases 1 and 2 append a suffix
		// to it, while 3 to 6 clear it and rebuild it with text mixed in.
		tv.setText(FunnyUtils.BiaoQingWenImg("[e]1f459[/e][e]1f613[/e][e]1f55a[/e][e]1f389[/e][e]2754[/e]"));
		switch (mode) {
		case 1:
			tv.append("(内涵表情文)");
			break;
		case 2:
			tv.append("(nei han biao qing wen)");
			break;
		// Each token is followed by one character in parentheses.
		case 3:
			tv.setText("");
			tv.append(FunnyUtils.BiaoQingWenImg("[e]1f459[/e]"));
			tv.append("(内)");
			tv.append(FunnyUtils.BiaoQingWenImg("[e]1f613[/e]"));
			tv.append("(涵)");
			tv.append(FunnyUtils.BiaoQingWenImg("[e]1f55a[/e]"));
			tv.append("(表)");
			tv.append(FunnyUtils.BiaoQingWenImg("[e]1f389[/e]"));
			tv.append("(情)");
			tv.append(FunnyUtils.BiaoQingWenImg("[e]2754[/e]"));
			tv.append("(文)");
			break;
		case 4:
			tv.setText("");
			tv.append(FunnyUtils.BiaoQingWenImg("[e]1f459[/e]"));
			tv.append("(nei)");
			tv.append(FunnyUtils.BiaoQingWenImg("[e]1f613[/e]"));
			tv.append("(han)");
			tv.append(FunnyUtils.BiaoQingWenImg("[e]1f55a[/e]"));
			tv.append("(biao)");
			tv.append(FunnyUtils.BiaoQingWenImg("[e]1f389[/e]"));
			tv.append("(qing)");
			tv.append(FunnyUtils.BiaoQingWenImg("[e]2754[/e]"));
			tv.append("(wen)");
			break;
		// Each character comes before its token, without parentheses.
		case 5:
			tv.setText("");
			tv.append("内");
			tv.append(FunnyUtils.BiaoQingWenImg("[e]1f459[/e]"));
			tv.append("涵");
			tv.append(FunnyUtils.BiaoQingWenImg("[e]1f613[/e]"));
			tv.append("表");
			tv.append(FunnyUtils.BiaoQingWenImg("[e]1f55a[/e]"));
			tv.append("情");
			tv.append(FunnyUtils.BiaoQingWenImg("[e]1f389[/e]"));
			tv.append("文");
			tv.append(FunnyUtils.BiaoQingWenImg("[e]2754[/e]"));
			break;
		// All of the text comes first, then all of the tokens.
		case 6:
			tv.setText("");
			tv.append("内涵表情文");
			tv.append(FunnyUtils.BiaoQingWenImg("[e]1f459[/e][e]1f613[/e][e]1f55a[/e][e]1f389[/e][e]2754[/e]"));
			break;
		case 0:
			break;
		default:
			break;
		}
		mModeBqwLayout.addView(tv);
	}
	
	/**
	 * Leaves by finishing this screen, back to the MainActivity below it.
	 */
	public void back(View v) {
		finish();
	}

	/**
	 * Opens CopyModeActivity with a fixed sample text and token string; the style shown here is
	 * reread from GlobalData.COPY_MODE whenever a SettingActivity resumes.
	 */
	public void changeCopyMode(View v) {
		MobclickAgent.onEvent(this, "btn_copystyle");
		String txt="内涵表情文";
		String img="[e]1f459[/e][e]1f613[/e][e]1f55a[/e][e]1f389[/e][e]2754[/e]";
		Intent intent = new Intent(this, CopyModeActivity.class);
    	// Two boolean flags are set true, but share_type is the string "true", so the receiver
    	// must read each extra with the matching type.
    	intent.putExtra("BEFORE_SETTINGACTIVITY", true);
    	intent.putExtra("intent_data_txt", txt);
		intent.putExtra("intent_data_img", img);
		intent.putExtra("FORM_SETTINGACTIVITY", true);
    	intent.putExtra("share_type", "true");
    	startActivity(intent);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here rather than in onCreate keeps the view in step with any change made
		// while another screen was in front.
		initInfo();
		MobclickAgent.onResume(this);
		MobclickAgent.onEvent(this, "btn_setup");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		GApplication.getApp().removeActivity(this);
	}
	/**
	 * 开启微信悬浮窗口
	 * @param view
	 */
	public void changeWXFloatWindow(View view){
		// The branch is chosen from the stored preference, not from the checkbox, so the package
		// string is added to the list only when the stored state was off.
		if( PreferenceUtil.getInstance().getPreferenceInt("FLOAT_WINDOW_WEIXIN", 0) == 1){
			mCheckBoxWX.setChecked(false);
			WidgetUtils.showTextToast("关闭微信悬浮窗口");
			mCheckBoxWX.setBackgroundResource(R.drawable.checkbox_close);
			// mFloatWindowList is shared global state; the add and remove calls here keep it in
			// step with the preference.
			GlobalData.mFloatWindowList.remove("com.tencent.mm");
			PreferenceUtil.getInstance().setPreferenceInt("FLOAT_WINDOW_WEIXIN", 0);
		}else{
			mCheckBoxWX.setChecked(true);
			WidgetUtils.showTextToast("开启微信悬浮窗口");
			GlobalData.mFloatWindowList.add("com.tencent.mm");
			mCheckBoxWX.setBackgroundResource(R.drawable.checkbox_open);
			PreferenceUtil.getInstance().setPreferenceInt("FLOAT_WINDOW_WEIXIN", 1);
		}		
	}
	/**
	 * 开启微博悬浮窗口
	 * @param view
	 */
	public void changeWBFloatWindow(View view){
		// 微博
		if( PreferenceUtil.getInstance().getPreferenceInt("FLOAT_WINDOW_WEIBO", 0) == 1){
			// Same logic as changeWXFloatWindow, using the WB checkbox, its own preference key and
			// its own package string.
			mCheckBoxWB.setChecked(false);
			WidgetUtils.showTextToast("关闭微博悬浮窗口");
			GlobalData.mFloatWindowList.remove("com.sina.weibo");
			PreferenceUtil.getInstance().setPreferenceInt("FLOAT_WINDOW_WEIBO", 0);
			mCheckBoxWB.setBackgroundResource(R.drawable.checkbox_close);
		}else{
			mCheckBoxWB.setChecked(true);
			WidgetUtils.showTextToast("开启微博悬浮窗口");
			GlobalData.mFloatWindowList.add("com.sina.weibo");
			PreferenceUtil.getInstance().setPreferenceInt("FLOAT_WINDOW_WEIBO", 1);
			mCheckBoxWB.setBackgroundResource(R.drawable.checkbox_open);
		}
	}
	
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		// These checkbox states equal the preferences, because initInfo and the toggle handlers
		// always set them together.
		boolean WXChecked = mCheckBoxWX.isChecked();
		boolean WBChecked = mCheckBoxWB.isChecked();
		Intent intent = new Intent(this, FloatingService.class);
		System.out.println("mCheckBoxWX:" + WXChecked);
		System.out.println("WBChecked:" + WBChecked);
		
		// Both switches off: stop the service only if the flag says it was started. Either switch
		// on: start it only while the flag is 0. For example, WX on, WB off and flag 0 starts the
		// service and sets the flag to 1; pausing again in the same state does nothing.
		if( !WXChecked && !WBChecked){
			if(PreferenceUtil.getInstance().getPreferenceInt("FLOAT_WINDOW", 0) == 1){
				PreferenceUtil.getInstance().setPreferenceInt("FLOAT_WINDOW", 0);
				stopService(intent);
			}
		}else{
			if( PreferenceUtil.getInstance().getPreferenceInt("FLOAT_WINDOW", 0) == 0){
				startService(intent);
				PreferenceUtil.getInstance().setPreferenceInt("FLOAT_WINDOW", 1);
			}
		}
		// Called last, after the service state has been settled.
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on every stop, including when CopyModeActivity or the app-details page covers
		// this screen, means a return creates a new instance instead of reusing this one.
		finish();
	}
	
	/**
	 * 设置背景图片
	 */
	private void setBackground(){
		// ARGB_4444 uses two bytes per pixel; the log divides the byte count by 1024 twice using
		// integer division, so a bitmap under 1 MB prints 0.
		Bitmap squareFragmentBackground = LeastMemoryUtils.getBitmapByIdAndConfig(
				R.drawable.main_activity_background, Bitmap.Config.ARGB_4444);
		Drawable squareFragmentDrawable = LeastMemoryUtils
				.changeBitmapToDrawable(squareFragmentBackground);
		this.findViewById(R.id.activity_setting).setBackgroundDrawable(squareFragmentDrawable);
		System.out.println("首页背景图片大小为：" + squareFragmentBackground.getByteCount() / 1024 / 1024);
	}

	   public void checkPhoneModel(){
			// A case-sensitive substring test, so any model name that contains "MI" anywhere will
			// match.
			if (android.os.Build.MODEL.contains("MI")) {
				try {
					// Looks up this app's own package name for the settings URI; a
					// NameNotFoundException is only printed, and then no dialog appears.
					PackageInfo info = getPackageManager().getPackageInfo(
							getPackageName(), 0);
					String packageName = info.packageName;
					dialog(packageName);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Kept as a field so the positive-button listener can dismiss it.
		 */
		CustomAlertDialog dlg;
		public void dialog(final String packageName) {
			dlg = new CustomAlertDialog(SettingActivity.this);
			dlg.show();
			dlg.setCustomTitle(getString(R.string.warm_prompt));
			dlg.setMessage(getString(R.string.prompt_content), 0, 0);
			dlg.setNegtiveButton(getString(R.string.negtive_button_content),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			
			dlg.setPositiveButton(getString(R.string.positive_button_content), new DialogInterface.OnClickListener() {	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String SCHEME = "package";
					// Opens the system app-details screen for this package; that action expects a
					// URI with the "package" scheme. The dialog is dismissed after the launch.
					Intent intent = new Intent(
							"android.settings.APPLICATION_DETAILS_SETTINGS");
					Uri uri = Uri.fromParts(SCHEME, packageName, null);
					intent.setData(uri);
					startActivity(intent);
					dlg.dismiss();	
				}
			});
		}
}
