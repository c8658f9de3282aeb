/*
 * Registration screen where the user picks a nickname of one to seven Chinese characters and then
 * moves on to ChangeNameActivity. The isFromMine intent extra, kept across state restore, decides
 * how the screen can be left. When it is set, the current name is filled in, touching outside
 * closes the screen and back behaves normally. Otherwise back must be pressed twice within 3 s,
 * which closes every activity of the app.
 */
package com.renritor.emord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renritor.emord.utils.EmojiParserUtil;
import com.renritor.emord.utils.FunnyUtils;
import com.renritor.emord.utils.GlobalData;
import com.renritor.emord.utils.StringUtils;
import com.renritor.emord.utils.WidgetUtils;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends Activity {

	/**
	 * Time of the last back press that showed the warning; starting at 0 makes the first press
	 * warn.
	 */
	private long firstTime = 0;
	private EditText mUsername;
	private boolean mIsFromMine;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		
		MobclickAgent.onEvent(GApplication.getApp(), "act_register1");
		
		mIsFromMine = getIntent().getBooleanExtra("isFromMine", false);
		// Only a screen opened from the profile can be closed by touching outside it.
		setFinishOnTouchOutside(mIsFromMine);
		GApplication.getApp().addActivity(this);
		mUsername = (EditText) findViewById(R.id.register_name);
		
		if(mIsFromMine) {
			mUsername.setText(GlobalData.username);
		}
		mUsername.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
			
			// Removes each character StringUtils.isChinese rejects, then cuts the text to seven;
			// editing s here calls this watcher again for the changed text.
			@Override
			public void afterTextChanged(Editable s) {
				// 只保留中文字符,最多7个
				for(int i = 0;i < s.length();i++) {
					StringUtils.isChinese(s.charAt(i));
					if(!StringUtils.isChinese(s.charAt(i))) {
						s.delete(i, i+1);
					}
				}
				// E.g. nine characters leave the first seven and show a toast.
				if(s.length() > 7){
					s.delete(7, s.length());
					WidgetUtils.showTextToast("最多输入7个字符");
				}
			}
		});
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle saveInstanceState) {
		super.onSaveInstanceState(saveInstanceState);
		// Saved so a recreated screen keeps the same dismiss and back behaviour.
		saveInstanceState.putBoolean("isFromMine", mIsFromMine);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mIsFromMine = savedInstanceState.getBoolean("isFromMine");
	}
	
	public void submit(View v) {
		String username = mUsername.getText().toString().trim();
		// Rejects an empty name or one longer than seven characters.
		if (username.length() < 1 || username.length() > 7) {
			Toast.makeText(RegisterActivity.this, "不要调皮", Toast.LENGTH_SHORT)
					.show();
		} 
		else if(FunnyUtils.HasEmoji(username)){
			  Toast.makeText(getBaseContext(),
		  		getBaseContext().getString(R.string.diy_input_noemoji,0),
		  		Toast.LENGTH_SHORT).show();
		}
		else {
			// Each value is derived from the one before: the name gives bqw, and bqw gives bqwimg
			// and bqwtag, all stored on the application before ChangeNameActivity starts.
			GApplication.getApp().txt = username;
			GApplication.getApp().bqw = FunnyUtils.BiaoQingWen(GApplication
					.getApp().txt);
			GApplication.getApp().bqwimg = FunnyUtils
					.BiaoQingWenImg(GApplication.getApp().bqw);
			GApplication.getApp().bqwtag = EmojiParserUtil.getInstance()
					.parseEmoji(GApplication.getApp().bqw);
			MobclickAgent.onEvent(this, "act_register1");
			
			ChangeNameActivity.actionStart(RegisterActivity.this, username,
					GApplication.getApp().bqwtag, true, mIsFromMine);
		}
	}

	/**
	 * Any launch made through startActivityForResult also finishes this screen, so the user does
	 * not come back to it.
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		GApplication.getApp().removeActivity(this);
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
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !mIsFromMine) {
			long secondTime = System.currentTimeMillis();
			// E.g. a press at 0 ms warns; a second press at 2000 ms is within 3000 ms and closes
			// all activities, while one at 5000 ms warns again.
			if (secondTime - firstTime > 3000) {

				WidgetUtils.showTextToast("请先注册你的昵称，再次返回将会退出程序");
				firstTime = secondTime;
				// Returns without calling super, so the default back handling does not run for
				// this press.
				return false;
			} else {
				GApplication.getApp().removeAllActivity();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
