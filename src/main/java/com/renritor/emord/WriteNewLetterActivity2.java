/*
 * Shows a finished letter and lets the user translate, view, save and share it. start() passes the
 * letter text and a letter code; initData restores or reads them, shows the text with '|' turned
 * into line breaks, and sends the original text to TranslateRequest through the application
 * request queue. Saving and sharing both depend on letterBitmap: shareTo writes it to a file once
 * and reuses that path, while the save button stores it in the gallery once and remembers this in
 * isStored. State saved in onSaveInstanceState is read back by initData under the same keys.
 */
package com.renritor.emord;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.renritor.emord.base.BaseActivity;
import com.renritor.emord.dialog.ProgressHelper;
import com.renritor.emord.util.AppConstants;
import com.renritor.emord.util.DrawableUtil;
import com.renritor.emord.util.LogUtil;
import com.renritor.emord.util.ShareUtil;
import com.renritor.emord.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class WriteNewLetterActivity2 extends BaseActivity {

	@ViewInject(R.id.backLayout)
	RelativeLayout backLayout;

	@ViewInject(R.id.oldLettersLayout)
	RelativeLayout oldLettersLayout;

	@ViewInject(R.id.toggleViewButton)
	TextView toggleViewButton;

	@ViewInject(R.id.letterImageView)
	ImageView letterImageView;

	@ViewInject(R.id.letterTextView)
	TextView letterTextView;

	@ViewInject(R.id.savePicView)
	TextView savePicView;

	@ViewInject(R.id.shareFirstView)
	TextView shareFirstView;

	@ViewInject(R.id.shareSecondView)
	TextView shareSecondView;

	@ViewInject(R.id.shareThirdView)
	TextView shareThirdView;

	@ViewInject(R.id.shareFourthView)
	TextView shareFourthView;

	@ViewInject(R.id.shareFifthView)
	TextView shareFifthView;

	/**
	 * Created in initViews and shown by translateLetter, so it has to exist before a translation
	 * request is sent.
	 */
	ProgressHelper loader;

	/**
	 * 情书内容
	 */
	private String letterContent;

	/**
	 * Must be non-null before saving or sharing can work, and it is recycled in onDestroy.
	 */
	Bitmap letterBitmap;

	/**
	 * 本地生成的情书照片路径
	 */
	private String letterImagePath;

	/**
	 * 情书编码
	 */
	String letterCode;

	/**
	 * 表情代码文本
	 */
	String emojiCodeText = "[e]261d[/e][e]1f44c[/e],[e]1f446[/e][e]1f4a9[/e][e]1f455[/e][e]1f239[/e][e]1f300[/e][e]1f6a7[/e][e]1f3ca[/e][e]1f4a6[/e][e]26a0[/e][e]2b05[/e][e]1f459[/e][e]1f354[/e][e]00a9[/e][e]1f481[/e][e]1f250[/e][e]1f23a[/e][e]1f34a[/e].\n[e]1f446[/e][e]1f692[/e][e]1f303[/e][e]1f62a[/e][e]1f550[/e][e]1f3ca[/e][e]1f4b1[/e][e]1f1e8_1f1f3[/e][e]1f306[/e][e]1f300[/e][e]1f645[/e][e]1f6bb[/e][e]1f250[/e][e]1f3ea[/e][e]1f559[/e][e]1f3c3[/e][e]1f4eb[/e][e]1f448[/e][e]1f4b1[/e][e]1f1e9_1f1ea[/e][e]1f385[/e][e]1f55a[/e][e]1f50d[/e][e]1f446[/e][e]1f250[/e][e]1f4a9[/e][e]1f488[/e],[e]1f44b[/e][e]1f449[/e][e]1f4dd[/e][e]1f684[/e][e]1f55b[/e][e]1f525[/e][e]1f335[/e][e]1f250[/e][e]1f55a[/e][e]1f481[/e][e]25c0[/e][e]1f33e[/e][e]1f4f6[/e][e]1f559[/e][e]0038_20e3[/e]!";

	/**
	 * 图片名称
	 */
	private String imageFileName = null;

	/**
	 * 是否已经保存过图片
	 */
	private boolean isStored = false;

	/**
	 * 分享到第三方平台
	 */
	private void shareTo(int shareChannel) {
		// A path kept from an earlier share or restored from saved state is reused, so the bitmap
		// is written to disk at most once while that path is set.
		if (!TextUtils.isEmpty(letterImagePath)) {
			ShareUtil.share(shareChannel, letterImagePath, this, letterCode);
		} else if (letterBitmap == null) {
			ToastUtil.show("没有生成信件，请返回重新生成");
		} else {
			// Keeps the returned path so later shares on any channel skip the save.
			letterImagePath = ShareUtil.saveBitmap(letterBitmap, imageFileName,
					AppConstants.IMAGE_DIR);
			ShareUtil.share(shareChannel, letterImagePath, this, letterCode);
		}
	}

	public static void start(Context context, String loveLetterContent,
			String letterCode) {
		Intent intent = new Intent(context, WriteNewLetterActivity2.class);
		intent.putExtra("LoveLetterContent", loveLetterContent);
		intent.putExtra("letterCode", letterCode);
		context.startActivity(intent);
	}

	/**
	 * 生成情书图片
	 */
	final void generateLetterImage() {
		// Runs on a fresh GenerateImageTask each call, since one AsyncTask instance can be
		// executed only once.
		new GenerateImageTask(this).execute();
	}

	@Override
	protected void setLayout() {
		ShareSDK.initSDK(this);
		setContentView(2130903047);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// A new timestamped name is made on every creation, including restores, while a previously
		// written path comes back from saved state.
		imageFileName = "share_" + System.currentTimeMillis()
				+ ".jpg";
		if (savedInstanceState == null) {
			letterContent = getIntent().getStringExtra("LoveLetterContent");
			letterCode = getIntent().getStringExtra("letterCode");
		} else {
			letterContent = savedInstanceState.getString("LoveLetterContent");
			letterImagePath = savedInstanceState.getString("letterBitmapUrl");
			isStored = savedInstanceState.getBoolean("isStored");
			letterCode = savedInstanceState.getString("letterCode");
		}

		// The stored content keeps its '|' separators; only the displayed copy gets line breaks,
		// and translateLetter receives the original text.
		char[] chars = letterContent.toCharArray();
		StringBuilder sb = new StringBuilder();
		for (char c : chars) {
			if (c == '|') {
				sb.append('\n');
			} else {
				sb.append(c);
			}
		}
		letterTextView.setText(sb.toString());
		translateLetter(letterContent);
	}

	public void translateLetter(String translateText) {
		LogUtil.debug("loveLetterContent" + translateText);
		// The progress dialog shows before the request is queued, so it covers the whole network
		// round trip.
		loader.show();
		TranslateRequest request = new TranslateRequest(
				this,
				1,
				"http://letters.example/Mobile/LoveLetter/translateLoveLetter_v1",
				new TranslateSuccessListener(this, translateText),
				new TranslateErrorListener(this), translateText);
		GApplication.getInstance().getRequestQueue().add(request);
	}

	@Override
	protected void initViews() {
		// Uses the same formula as the writing screen, for example 79 px padding and 51 px text on
		// a 1080 px wide screen, so line breaks match the editor.
		int padding = (int) ((GApplication.getInstance().screenWidth - WriteNewLetterActivity1.SCALE_FACTOR
				* GApplication.getInstance().screenWidth) / 2.0f - 2);
		int textSize = (int) (WriteNewLetterActivity1.SCALE_FACTOR
				* GApplication.getInstance().screenWidth / 18.0f);
		letterTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		letterTextView.setPadding(padding, (int) (20.0f * GApplication
				.getInstance().density), padding, 0);

		backLayout.setOnClickListener(this);
		oldLettersLayout.setOnClickListener(this);
		shareFirstView.setOnClickListener(this);
		shareSecondView.setOnClickListener(this);
		shareThirdView.setOnClickListener(this);
		shareFourthView.setOnClickListener(this);
		shareFifthView.setOnClickListener(this);
		savePicView.setOnClickListener(this);

		toggleViewButton.setOnClickListener(this);

		// Every share and save icon is sized at 58 dp, converted to pixels with the screen
		// density.
		shareFirstView.setCompoundDrawables(null,
				DrawableUtil.getDrawable(2130837628,
						(int) (GApplication.getInstance().density * 58)), null, null);
		shareSecondView.setCompoundDrawables(null,
				DrawableUtil.getDrawable(2130837630,
						(int) (GApplication.getInstance().density * 58)), null, null);
		shareThirdView
				.setCompoundDrawables(null, DrawableUtil.getDrawable(
						2130837618,
						(int) (GApplication.getInstance().density * 58)), null, null);
		shareFourthView.setCompoundDrawables(
				null,
				DrawableUtil.getDrawable(2130837619,
						(int) (GApplication.getInstance().density * 58)), null, null);
		shareFifthView.setCompoundDrawables(null,
				DrawableUtil.getDrawable(2130837622,
						(int) (GApplication.getInstance().density * 58)), null, null);
		savePicView.setCompoundDrawables(null,
				DrawableUtil.getDrawable(2130837579,
						(int) (GApplication.getInstance().density * 58)), null, null);
		loader = new ProgressHelper(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;
		case R.id.toggleViewButton:
			// Exactly one of the image and the text is visible, and the button label names the
			// view that the next tap switches to.
			if (letterTextView.getVisibility() == View.GONE) {
				toggleViewButton.setText("查看图片");
				letterImageView.setVisibility(View.GONE);
				letterTextView.setVisibility(View.VISIBLE);
			} else {
				toggleViewButton.setText("查看文字");
				letterImageView.setVisibility(View.VISIBLE);
				letterTextView.setVisibility(View.GONE);
			}
			break;
		case R.id.oldLettersLayout:
			OldLetterActivity.start(this);
			break;
		case R.id.shareFirstView:
			shareTo(1);
			break;
		case R.id.shareSecondView:
			shareTo(2);
			break;
		case R.id.shareThirdView:
			shareTo(3);
			break;
		case R.id.shareFourthView:
			shareTo(4);
			break;
		case R.id.shareFifthView:
			shareTo(5);
			break;
		case R.id.savePicView:
			// isStored survives recreation through the saved state, so the same letter is not
			// saved to the gallery twice.
			if (isStored) {
				ToastUtil.show("您已经保存过图片，请去相册查看");
			} else {
				// The share is recorded and counted before the bitmap check, so this also happens
				// when no image exists.
				ShareUtil.recordShare(letterCode);
				MobclickAgent.onEvent(this, "sharenum_savepic");
				if (letterBitmap == null) {
					ToastUtil.show("没有生成信件，请返回重新生成");
				} else {
					String shareString = ShareUtil.saveToGallery(this, letterBitmap,
							imageFileName);
					// An empty result means the save failed, "sd" means the image went to the SD
					// card directory, and any other value means it went to the phone gallery;
					// isStored is set only on success.
					if (TextUtils.isEmpty(shareString)) {
						ToastUtil.show("未知原因：图片保存失败");
					} else {
						if ("sd".equals(shareString)) {
							ToastUtil.show("情书图片已成功保存到SD卡下的emord目录");
						} else {
							ToastUtil.show("情书图片已成功保存到手机相册");
						}
						isStored = true;
					}
				}
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The check guards against recycling a bitmap that is already recycled.
		if (letterBitmap != null && !letterBitmap.isRecycled()) {
			letterBitmap.recycle();
		}
		DrawableUtil.release();
		super.onDestroy();
	}

	/**
	 * 保存当前页面的数据
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The bitmap itself is not saved; only its file path is, and the image is reached through
		// that path after recreation.
		outState.putString("LoveLetterContent", letterContent);
		outState.putBoolean("isStored", isStored);
		outState.putString("letterBitmapUrl", letterImagePath);
		outState.putString("letterCode", letterCode);
		super.onSaveInstanceState(outState);
	}
}
