/*
 * A feedback screen that checks a suggestion and a contact number, stores the contact on the
 * feedback agent's user info, and adds the text to the agent's default conversation. The
 * conversation is then synced with this activity as its listener. The success toast comes from the
 * onSendUserReply callback, not from commit itself. mLastSuggestContent stops the same text from
 * being sent twice within one activity instance.
 */
package com.renritor.emord;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renritor.emord.utils.GlobalData;
import com.renritor.emord.utils.LeastMemoryUtils;
import com.renritor.emord.utils.NetUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发送建议界面
 */
public class SuggestActivity extends Activity implements Conversation.SyncListener{
	private EditText mSuggestContent;
	private EditText mQQNumber;
	/**
	 * Null until the first submission that passes the checks; it lives only in memory, so a new
	 * instance accepts the same text again.
	 */
	private String mLastSuggestContent = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GApplication.getApp().addActivity(this);
		setContentView(R.layout.activity_suggest);
		initView();
		setBackground();
	}
	
	private void initView(){
		mQQNumber = (EditText) findViewById(R.id.suggest_qq);
		mSuggestContent = (EditText) findViewById(R.id.suggest_content);
	}
	
    public void back(View view){
    	finish();
    }
    
    /**
     * Checks run in a fixed order (network, empty trimmed text, QQ length under 5, repeated text),
     * and only the first failure is shown; for example, "   " trims to empty and gets the
     * empty-text toast.
     */
    public void commit(View view){
    	String content = mSuggestContent.getText().toString().trim();
    	// Not trimmed, unlike the content, so spaces count toward the five-character minimum;
    	// "1234" is rejected.
    	String qq = mQQNumber.getText().toString();
		if (!NetUtils.isConnect(getBaseContext())) {
			Toast.makeText(
					getBaseContext(),
					getBaseContext().getString(R.string.prepare_network_err),
					Toast.LENGTH_SHORT).show();
		} else if (content.length() == 0) {
			Toast.makeText(
					getBaseContext(),
					getBaseContext().getString(R.string.toast_feedback_text_empty),
					Toast.LENGTH_SHORT).show();
		}else if (qq.length() < 5) {
				Toast.makeText(
						getBaseContext(),
						getBaseContext().getString(R.string.toast_feedback_qq_empty),
						Toast.LENGTH_SHORT).show();
		}else if(mLastSuggestContent != null && mLastSuggestContent.equals(content)){
			Toast.makeText(getBaseContext(), "该建议您已经提交过，请重新填写！" , Toast.LENGTH_SHORT).show();
		}else {
			// Recorded before sync, so the same text is still blocked from being sent again even
			// if this send fails.
			mLastSuggestContent = content;
			FeedbackAgent agent = new FeedbackAgent(this);
			UserInfo info = agent.getUserInfo();
			// Null user info and a null contact map are replaced with new objects so the put calls
			// work; any other keys already in the contact map are kept.
			if (info == null) {
				info = new UserInfo();
			}
			Map<String, String> contact = info.getContact();
			if (contact == null) {
				contact = new HashMap<String, String>();
			}
			contact.put("uid", GlobalData.UID + "");
			contact.put("qq", qq);
			info.setContact(contact);
			agent.setUserInfo(info);

			Conversation defaultConversation = agent.getDefaultConversation();

			defaultConversation.addUserReply(content);

			// The result comes back through the SyncListener methods below, with this activity as
			// the listener.
			defaultConversation.sync(this);
			
			MobclickAgent.onEvent(GApplication.getApp(), "btn_advice");
		}
	}

	@Override
	public void onReceiveDevReply(List<DevReply> devReplies) {
	}
	@Override
	public void onSendUserReply(List<Reply> replies) {
		Toast.makeText(
				getBaseContext(),
				getBaseContext().getString(R.string.toast_feedback_ok),
				Toast.LENGTH_SHORT).show();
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
	
	/**
	 * 设置背景图片
	 */
	private void setBackground(){
		Bitmap squareFragmentBackground = LeastMemoryUtils.getBitmapByIdAndConfig(
				R.drawable.main_activity_background, Bitmap.Config.ARGB_4444);
		Drawable squareFragmentDrawable = LeastMemoryUtils
				.changeBitmapToDrawable(squareFragmentBackground);
		this.findViewById(R.id.activity_suggest).setBackgroundDrawable(squareFragmentDrawable);
		System.out.println("首页背景图片大小为：" + squareFragmentBackground.getByteCount() / 1024 / 1024);
	}
}
