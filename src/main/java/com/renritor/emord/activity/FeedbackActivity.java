/*
 * Collects the user's suggestion, with an optional QQ number, and sends it as a user reply in the
 * Umeng default feedback conversation. onCreate wires the two inputs and a live character counter.
 * The overridden title-bar button checks the network and the content, then adds the reply and
 * starts a sync with this activity as the listener. When onSendUserReply is called back, the
 * fields are cleared and the screen closes. A touch that no view consumes hides the soft keyboard.
 */
package com.renritor.emord.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renritor.emord.R;
import com.renritor.emord.app.BaseActivity;
import com.renritor.emord.network.NetWorkHelper;
import com.renritor.emord.utils.WidgetUtils;
import com.renritor.emord.view.UnderlineEdtitext;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Conversation.SyncListener;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.List;

public class FeedbackActivity extends BaseActivity implements
		SyncListener {
	private UnderlineEdtitext mContent;
	private UnderlineEdtitext mContent_qq;
	private TextView mTextCount;
	private FeedbackAgent agent;
	private Conversation defaultConversation;
	/**
	 * Used by onTouchEvent to hide the keyboard.
	 */
	private InputMethodManager manager;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.umeng_fb_activity_conversation);
		setImmerseLayout(findViewById(R.id.common_back));
		initBackButton(true);
		initRightButton1(true);
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mContent = (UnderlineEdtitext) findViewById(R.id.umeng_fb_reply_content);
		mContent_qq = (UnderlineEdtitext) findViewById(R.id.umeng_fb_reply_content_qq);
		// The window pans instead of resizing when the keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		agent = new FeedbackAgent(FeedbackActivity.this);
		mTextCount = (TextView) findViewById(R.id.text_count);
		mContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		mContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mContent_qq.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		mContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the current length against 200; for example 37 characters read "37/200".
				// Input is not capped here.
				mTextCount.setText(String.format("%d/200", s.length()));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Replaces the base button setup so that the first title-bar button becomes the submit action,
	 * with its own icon and label.
	 */
	@Override
	public void initRightButton1(boolean isShow) {
		durian_titlebar_image1 = (ImageView) findViewById(R.id.durian_titlebar_image1);
		if (isShow) {
			durian_titlebar_image1.setVisibility(View.VISIBLE);
			durian_titlebar_image1.setImageResource(R.mipmap.complate);
			((TextView) findViewById(R.id.durian_titlebar_word1)).setText("提交");
			durian_titlebar_image1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Trimmed, so a suggestion of only spaces counts as empty; the QQ field is not
					// trimmed.
					String content = mContent.getText().toString().trim();
					System.out.println("content-----"+content);
					String content_qq = mContent_qq.getText().toString();
					// The network check runs first, so an offline user sees the network toast even
					// when the suggestion is empty.
					if (!NetWorkHelper.IsHaveInternet(getApplicationContext())) {
						Toast.makeText(getApplicationContext(), "网络不好~", Toast.LENGTH_SHORT).show();
						return;
					}
					if(content.equals("")){
						Toast.makeText(FeedbackActivity.this, "请填入建议", Toast.LENGTH_LONG).show();
					}else{
						defaultConversation = agent.getDefaultConversation();
						if (content_qq.length()==0) {
							defaultConversation.addUserReply(content);
						}else {
							// The QQ number follows a tab and a label in the same reply text.
							defaultConversation.addUserReply(content+ "\tQQ："+ content_qq);
						}
						// The sync result arrives through the SyncListener methods of this
						// activity.
						defaultConversation.sync(FeedbackActivity.this);
					}
				}
			});
		}else{
			durian_titlebar_image1.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Developer replies are ignored on this screen.
	 */
	@Override
	public void onReceiveDevReply(List<DevReply> arg0) {
		
	}

	@Override
	public void onSendUserReply(List<Reply> arg0) {
		mContent.setText("");
		mContent_qq.setText("");
		WidgetUtils.showTextToast("你的建议已成功送达，非常感谢~");
		finish();
	}
	
	@Override
	public void finish() {
		super.finish();
		// The slide runs on every close, including the one after a successful send.
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
	//隐藏软键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		    // An activity's onTouchEvent receives only touches that no view consumed, so this
		    // hides the keyboard on taps on empty space.
		    if (event.getAction() == MotionEvent.ACTION_DOWN) {
		        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
		            manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
		                   InputMethodManager.HIDE_NOT_ALWAYS);
		        }
		   }
		return super.onTouchEvent(event);
	}
}
