/*
 * Shows a dialog-sized screen where the user types a short custom text, stripping spaces and
 * apostrophes as they are typed and cutting the text to 14 characters. On confirm, the text is
 * converted by FunnyUtils and EmojiParserUtil, and the results are stored on the shared
 * GApplication object. The activity then opens FloatDiyInputResultActivity with the text and its
 * parsed tag, and finishes. It adds itself to the application's activity list on create and
 * removes itself on destroy, so GApplication.removeAllActivity can close it from outside.
 */
package com.renritor.emord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renritor.emord.utils.EmojiParserUtil;
import com.renritor.emord.utils.FunnyUtils;
import com.renritor.emord.utils.GlobalData;
import com.umeng.analytics.MobclickAgent;

public class FloatDiyInputActivity extends Activity {
	
	public static final String WEIXIN = "com.tencent.mm";
	private String inputstr;
	private EditText mEditText;
	/**
	 * A result code of 1 from a started activity makes onActivityResult close this screen as well.
	 */
	public static final int RESULT_COPY = 1;
	public static final int RESULT_CANCEL = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registered so the floating button's tap, through removeAllActivity, can finish this
		// dialog; onDestroy removes it again.
		GApplication.getApp().addActivity(this);  		
		setContentView(R.layout.activity_float_diy_input);
		Window dialogWindow = FloatDiyInputActivity.this.getWindow();
		// Sets the width to 90% of the screen, for example 972 px on a 1080 px screen. The height
		// follows the layout.
		dialogWindow.setLayout(GlobalData.SCREEN_WIDTH * 9/10, WindowManager.LayoutParams.WRAP_CONTENT); //设置大小 	
		mEditText = (EditText)findViewById(R.id.diy_input_dialog_edittext);
		
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() { 
		    @Override 
		    public boolean onEditorAction(TextView v, int actionId, 
		            android.view.KeyEvent event) {
		         
				// An Enter key event from a hardware keyboard is reported as handled, so it does
				// nothing further. IME actions, which arrive with a null event, return false and
				// get the default handling.
				if(event != null && event.getKeyCode()==KeyEvent.KEYCODE_ENTER){
					return true;
				}				
				return false;
		    } 
		});
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Each deletion edits s in place, and editing it inside afterTextChanged runs this
				// watcher again on the new text; for example "a b" ends as "ab".
				for(int i = 0; i < s.length(); i++){
					switch(s.charAt(i)){
					case ' ':
					case '\'':
						s.delete(i, i+1);
						break;
					}
				}
				// For example, pasting 16 characters removes the last 2, leaving 14, and shows a
				// toast.
				if(s.length() > 14){
					s.delete(14, s.length());
					Toast.makeText(getApplicationContext(), "最多输入14个字符", Toast.LENGTH_SHORT).show();	
				}
			}
		});
	}

	public void cancel(View v){
		finish();
	}
	public void confirm(View v){
		// Empty input returns silently and leaves the dialog open.
		if(mEditText.getText() == null || mEditText.getText().length() < 1){
			return;
		}
		inputstr = mEditText.getText().toString().replace(" ", "");
		// Longer than 140 shows the too-long message. Otherwise a non-empty text containing emoji,
		// as judged by FunnyUtils.HasEmoji, is rejected with a toast.
		if(inputstr.length() > 140){
			Toast.makeText(getBaseContext(),
					getBaseContext().getString(R.string.diy_input_toolong, 0),
					Toast.LENGTH_SHORT).show();
		} else if(inputstr.length() > 0){
			if(FunnyUtils.HasEmoji(inputstr)){
				Toast.makeText(getBaseContext(),
						getBaseContext().getString(R.string.diy_input_noemoji, 0),
						Toast.LENGTH_SHORT).show();	
			}else{
				// Order matters here: bqw is derived from txt, and both bqwimg and bqwtag are
				// derived from bqw.
				GApplication.getApp().txt = inputstr;
				GApplication.getApp().bqw = FunnyUtils.BiaoQingWen(GApplication.getApp().txt);
				GApplication.getApp().bqwimg = FunnyUtils.BiaoQingWenImg(GApplication.getApp().bqw);
				GApplication.getApp().bqwtag = EmojiParserUtil.getInstance().parseEmoji(GApplication.getApp().bqw);								
				// Finishing right after starting the result screen means Back from it does not
				// return here.
				FloatDiyInputResultActivity.actionStart(FloatDiyInputActivity.this, inputstr, GApplication.getApp().bqwtag);
				finish();
			}		
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 1 closes this screen; any other result leaves it open. In both cases it is made
		// visible again.
		if(resultCode == RESULT_COPY){
			this.finish();
		}
		this.setVisible(true);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume and onPause are paired for the analytics session of this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GApplication.getApp().removeActivity(this);
	}		
}
