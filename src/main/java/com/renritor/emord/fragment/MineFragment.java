/*
 * Shows the user's page: the user name, the user tag rendered as a styled span through BqwUtils,
 * and entries that open the collection, edit history, translation, feedback and download screens.
 * Every clickable view except the settings button is routed through one onClick, which picks the
 * action from the view's tag parsed as an integer. The settings button has its own listener.
 * initInfo refreshes the name and tag on each resume and when the register screen returns under
 * the UPDATE_NAME request code.
 */
package com.renritor.emord.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renritor.emord.DownLoadActivity;
import com.renritor.emord.EditHistoryActivity;
import com.renritor.emord.MyCollectionActivity;
import com.renritor.emord.R;
import com.renritor.emord.RegisterActivity;
import com.renritor.emord.SettingActivity;
import com.renritor.emord.SuggestActivity;
import com.renritor.emord.TranslateActivity;
import com.renritor.emord.domain.BqwItem;
import com.renritor.emord.utils.BqwUtils;
import com.renritor.emord.utils.GlobalData;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MineFragment extends Fragment implements View.OnClickListener {

	/**
	 * Request code for the register screen, which onActivityResult uses to know it should refresh
	 * the user info.
	 */
	public static final int UPDATE_NAME = 0x37;

	private RelativeLayout mMycollection, mEditrectords, mTranslate, mFeedback;
	private ImageButton btn_setting;

	private TextView mUsername, mUserBqw;

	private ImageView mDownloadQGZS;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine, container, false);

		initView(view);

		initInfo();

		return view;
	}

	private void initView(View view) {

		mTranslate = (RelativeLayout) view.findViewById(R.id.mine_translate);
		mFeedback = (RelativeLayout) view.findViewById(R.id.mine_feedback);
		mMycollection = (RelativeLayout) view.findViewById(R.id.my_collection);
		mEditrectords = (RelativeLayout) view.findViewById(R.id.edit_rectords);
		mUsername = (TextView) view.findViewById(R.id.setting_username);
		mUserBqw = (TextView) view.findViewById(R.id.setting_user_bqw);
		btn_setting = (ImageButton) view.findViewById(R.id.fragment_mine_btn_setting);

		mDownloadQGZS = (ImageView) view.findViewById(R.id.mine_download);

		mUserBqw.setOnClickListener(this);
		mUsername.setOnClickListener(this);
		mMycollection.setOnClickListener(this);
		mEditrectords.setOnClickListener(this);
		mTranslate.setOnClickListener(this);
		mFeedback.setOnClickListener(this);
		mDownloadQGZS.setOnClickListener(this);

		btn_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingActivity.actionStart(getActivity());
			}
		});

	}

	private void initInfo() {
		// A null username shows a fixed prompt text instead, which also invites the tap that opens
		// registration.
		mUsername.setText(GlobalData.username == null ? "点击注册" : GlobalData.username);

		// Clearing before append keeps repeated calls from onResume and onActivityResult from
		// stacking copies of the tag.
		mUserBqw.setText("");
		String uTag = GlobalData.usernameTag;
		// TextUtils.isEmpty covers both a null and an empty tag, so the span is built only for
		// real text.
		if (!TextUtils.isEmpty(uTag)) {
			List<BqwItem> convertChar = BqwUtils.convertChar(getActivity(), uTag);
			SpannableStringBuilder bqwItems = BqwUtils.convertBqwItems(convertChar);
			mUserBqw.append(bqwItems);
		}
	}

	@Override
	public void onClick(View v) {
		// Each view wired to this listener must carry a String tag that parses as an int. A
		// missing tag makes parseInt throw, and a value outside 0 to 5 matches no case and does
		// nothing.
		int tag = Integer.parseInt((String) v.getTag());

		switch (tag) {
		// Started for a result so that returning from registration refreshes the name, and
		// isFromMine tells the register screen where it was opened from.
		case 0:
			Intent intent0 = new Intent(getActivity(), RegisterActivity.class);
			intent0.putExtra("isFromMine", true);
			startActivityForResult(intent0, UPDATE_NAME);
			break;
		case 1:
			MobclickAgent.onEvent(getActivity(), "btn_collection");

			Intent intent1 = new Intent(getActivity(), MyCollectionActivity.class);
			startActivity(intent1);
			break;
		case 2:
			MobclickAgent.onEvent(getActivity(), "btn_edithistory");
			Intent intent2 = new Intent(getActivity(), EditHistoryActivity.class);
			startActivity(intent2);
			break;
		case 3:
			MobclickAgent.onEvent(getActivity(), "tag_advice");
			Intent intent3 = new Intent(getActivity(), TranslateActivity.class);
			startActivity(intent3);
			break;
		case 4:
			// Cases 3 and 4 log the same analytics event, so the two clicks cannot be told apart
			// in the counts.
			MobclickAgent.onEvent(getActivity(), "tag_advice");
			Intent intent4 = new Intent(getActivity(), SuggestActivity.class);
			startActivity(intent4);
			break;
		case 5:
			Intent intent5 = new Intent(getActivity(),DownLoadActivity.class);
			startActivity(intent5);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The result code is not checked, so even a cancelled registration refreshes the info.
		if (requestCode == UPDATE_NAME) {
			initInfo();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		initInfo();
	}
}
