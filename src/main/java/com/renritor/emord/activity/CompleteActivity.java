/*
 * Shows the items of a MainContentBean passed in the launching intent, and lets the user save or
 * share an image captured from the ll_jietu region. startActivity puts the bean under
 * "mainContent". onCreate then sets up the title bar, the list and its footer, the share popup and
 * a file name, and calls initdata, which reads the bean back. The share button captures the image
 * and opens the platform popup. onClick turns the tapped platform into a code from 1 to 5, and
 * shareToWhichPlatform writes the image to the cache directory and hands its path to ShareUtils.
 * The save button captures the image again and stores it at most once per screen, guarded by
 * isStored.
 */
package com.renritor.emord.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renritor.emord.R;
import com.renritor.emord.adapter.ComplateAdapter;
import com.renritor.emord.app.BaseActivity;
import com.renritor.emord.data.ChildContentBean;
import com.renritor.emord.data.MainContentBean;
import com.renritor.emord.utils.GlobalConstant;
import com.renritor.emord.utils.ScreenShot;
import com.renritor.emord.utils.ShareUtils;
import com.renritor.emord.utils.WidgetUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CompleteActivity extends BaseActivity implements OnClickListener {

	/**
	 * Region of the screen that both saving and sharing capture as a bitmap.
	 */
	private LinearLayout ll_jietu;
	private TextView tv_title;
	private PullToRefreshListView lv_list;
	private List<ChildContentBean> child_content;
	private ComplateAdapter complateAdapter;
	private ViewGroup footerview;
	private LinearLayout circle_friend_ll;
	private LinearLayout sina_ll;
	private LinearLayout qzone_ll;
	private LinearLayout weixin_ll;
	private LinearLayout qq_ll;
	private PopupWindow pw;
	private LinearLayout ll_pop;
	/**
	 * Latest capture of ll_jietu, taken anew on each share or save tap; the popup's platform
	 * handlers read it later.
	 */
	private Bitmap xinJian;
	private String fileName = null;
	private String letterBitmapUrl;
	/**
	 * 判断是否保存过
	 */
	private boolean isStored = false;
	private TextView pop_close;
	/**
	 * Replaced in initdata by the bean carried in the intent.
	 */
	private MainContentBean mainContent =  new MainContentBean();

	/**
	 * The extra key "mainContent" must match the key initdata reads back.
	 */
	public static void startActivity(Activity activity, MainContentBean bean) {
		Intent intent = new Intent(activity, CompleteActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("mainContent", bean);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_complete);
		setImmerseLayout(findViewById(R.id.common_back));
		initRightButton1(true);
		initBackButton(true);
		initRightButton2(true);
		durian_titlebar_image1.setImageResource(R.mipmap.share);
		durian_titlebar_image2.setImageResource(R.mipmap.save_pacture);
		((TextView) findViewById(R.id.durian_titlebar_word1)).setText("分享");
		((TextView) findViewById(R.id.durian_titlebar_word2)).setText("保存");
		ll_jietu = (LinearLayout) findViewById(R.id.ll_jietu);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
		footerview = (ViewGroup) LayoutInflater.from(
				getApplicationContext()).inflate(R.layout.complate_foolter,
				null, false);
		// The footer is added before initdata sets the adapter; before API 19, ListView accepted
		// footers only before setAdapter.
		lv_list.getRefreshableView().addFooterView(footerview);
		// Pull-to-refresh is off in both directions, so the list only displays the items.
		lv_list.setMode(Mode.DISABLED);
		initpop();
		// The file name is fixed once per activity instance, so saving and every share write the
		// same file name. Wall-clock time keeps it apart from the files of earlier screens.
		fileName = "share_" + System.currentTimeMillis() + ".jpg";

		initdata();
	}
	private void initdata() {
		Intent intent = getIntent();
		// getExtras returns null when the activity is started without extras, which would throw
		// here, so launch it through startActivity.
		mainContent = (MainContentBean) intent.getExtras().getSerializable("mainContent");
		tv_title.setText(mainContent.getTitle());
		// The bean's child list is handed to the adapter as it is, with no copy or filtering.
		child_content = mainContent.getChildContent();
		complateAdapter = new ComplateAdapter(this, child_content);
		lv_list.setAdapter(complateAdapter);
	}
	
	// 分享
	@Override
	public void right1(View view) {
		super.right1(view);
		//截屏
		xinJian = ScreenShot.takeScreenShot(ll_jietu);
		// The popup is built anew on every tap, so its listeners and entry animation are set up
		// again each time.
		initpop();
		pw.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	// 保存
	@Override
	public void right2() {
		super.right2();
		MobclickAgent.onEvent(this, "share_save");
		// The capture runs even when the image was already saved, so xinJian stays current for a
		// later share.
		xinJian = ScreenShot.takeScreenShot(ll_jietu);
		if (isStored) {
			WidgetUtils.showTextToast("您已经保存过图片，请去相册查看");
		} else if (xinJian != null) {
			// storeInPhoto returns an empty value on failure, "sd" when the file went to the SD
			// card, and any other value for the phone album.
			String path = ShareUtils.storeInPhoto(this, xinJian,
					fileName);
			if (!TextUtils.isEmpty(path)) {
				if ("sd".equals(path)) {
					WidgetUtils.showTextToast("图片已成功保存到SD卡下的emord目录");
				} else {
					WidgetUtils.showTextToast("图片已成功保存到手机相册");
				}
				// The flag is set only after a successful store, so a failed save can be retried.
				isStored = true;
			} else {
				WidgetUtils.showTextToast("未知原因：图片保存失败");
			}
		} else {
			WidgetUtils.showTextToast("没有生成信件，请返回重新生成");
		}
	}

	// 分享平台
	private void initpop() {
		// A new PopupWindow replaces the field on each call, and pw refers to the latest one.
		pw= new PopupWindow();
		View view = View.inflate(this, R.layout.dialog_one_share_detail, null);
		RelativeLayout parents = (RelativeLayout) view.findViewById(R.id.parents);
		ll_pop = (LinearLayout) view.findViewById(R.id.ll_pop);
		pw.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		pw.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		pw.setFocusable(true);
		// With focus and outside touches enabled, the back key or a tap outside the window can
		// dismiss it.
		pw.setOutsideTouchable(true);
		pw.setContentView(view);
		Animation animation = AnimationUtils.loadAnimation(getApplication(),
				R.anim.pop_translate_in_form_bottom);
		ll_pop.startAnimation(animation);

		weixin_ll = (LinearLayout) view.findViewById(R.id.weixin_ll);
		qq_ll = (LinearLayout) view.findViewById(R.id.qq_ll);
		circle_friend_ll = (LinearLayout) view.findViewById(R.id.circle_friend_ll);
		sina_ll = (LinearLayout) view.findViewById(R.id.sina_ll);
		qzone_ll = (LinearLayout) view.findViewById(R.id.qzone_ll);
		pop_close = (TextView) view.findViewById(R.id.pop_close);

		pw.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		pw.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.setContentView(view);
		Animation animation2 = AnimationUtils.loadAnimation(getApplication(),
				R.anim.pop_translate_in_form_bottom);
		ll_pop.startAnimation(animation2);

		weixin_ll.setOnClickListener(this);
		qq_ll.setOnClickListener(this);
		circle_friend_ll.setOnClickListener(this);
		qzone_ll.setOnClickListener(this);
		sina_ll.setOnClickListener(this);
		pop_close.setOnClickListener(this);
		// Taps on the root layout outside the ll_pop panel close the popup, the same as pop_close.
		parents.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		// Each platform view maps to the code that shareToWhichPlatform expects: WeChat friend 1,
		// Moments 2, QQ friend 3, Qzone 4, Sina 5.
		switch (view.getId()) {

		case R.id.weixin_ll:
			WidgetUtils.showTextToast("点击了微信好友");
			//1:微信好友，2：微信朋友圈，3：qq好友，4：qq空间，5：新浪
			shareToWhichPlatform(1);
			pw.dismiss();
			break;

		case R.id.qq_ll:
			WidgetUtils.showTextToast("点击了qq好友");
			shareToWhichPlatform(3);
			pw.dismiss();
			break;
		case R.id.circle_friend_ll:
			WidgetUtils.showTextToast("点击了微信朋友圈");
			shareToWhichPlatform(2);
			pw.dismiss();
			break;
		case R.id.qzone_ll:
			WidgetUtils.showTextToast("点击了qq空间");
			shareToWhichPlatform(4);
			pw.dismiss();
			break;
		case R.id.sina_ll:
			WidgetUtils.showTextToast("点击了新浪");
			shareToWhichPlatform(5);
			pw.dismiss();
			break;
		case R.id.pop_close:
			pw.dismiss();
			break;
		case R.id.parents:
			pw.dismiss();
			break;
		}
	}
	/**
	 * 分享到不同的平台
	 * @param whichPlatform：1:微信好友，2：微信朋友圈，3：qq好友，4：qq空间，5：新浪
	 */
	private void shareToWhichPlatform(int whichPlatform) {
		// xinJian is null when ScreenShot returned no bitmap.
		if (xinJian == null) {
			WidgetUtils.showTextToast("没有生成加密图");
		} else {
			// Every share writes the same fileName in the cache directory, so a later share
			// replaces the earlier file before its path is passed on.
			letterBitmapUrl = ShareUtils.storeInSD(xinJian, fileName,
					GlobalConstant.BASE_PATH_CACHE);
			ShareUtils.sharePictureToOtherPlatform(whichPlatform,
					letterBitmapUrl, this,"");		
			}
	}	
	
}
