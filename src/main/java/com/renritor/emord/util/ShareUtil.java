package com.renritor.emord.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.renritor.emord.GApplication;
import com.renritor.emord.utils.ShareUtils;
import com.renritor.emord.utils.WidgetUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * Saving and sharing of quizzes and answer notes, through utils.ShareUtils.
 */
public class ShareUtil {

	/**
	 * The quiz's emoji drawn on the letter paper of utils.ShareUtils.generateLetter, with its hint
	 * above them.
	 */
	public static Bitmap createShareImage(String txt, String po) {
		Bitmap bitmap = ShareUtils.generateLetter(po, null, GApplication.getInstance());
		Paint paint = new Paint();
		paint.setColor(0xff775d44);
		paint.setTextSize(36);
		new Canvas(bitmap).drawText("提示：" + txt, 49, 160, paint);
		return bitmap;
	}

	/** Saves the picture to the gallery (or the emord folder) and says where. */
	public static void saveImage(Context context, Bitmap bitmap, String fid) {
		String url = ShareUtils.storeInPhoto(context, bitmap, "quiz_" + fid + ".jpg");
		if (TextUtils.isEmpty(url)) {
			WidgetUtils.showTextToast("图片保存失败");
		} else {
			WidgetUtils.showTextToast("sd".equals(url) ? "图片已保存到SD卡的emord目录" : "图片已保存到相册");
		}
	}

	/**
	 * Shares to WeChat as utils.ShareUtils.shareBqw does a sentence (shareMode 1 the picture of
	 * bqwTag, 2 a link to the page); the page is that of item id of kind 2 (answer note) or 3 (quiz).
	 */
	public static void shareToWeixin(Context context, String bqwId, String bqwTxt, String bqwTag, int shareMode,
			IWXAPI api, boolean toMoments, int kind, String id) {
		ShareUtils.shareBqw(context, kind + "/" + id, bqwTxt, bqwTag, shareMode, api, toMoments);
	}

	public static void share(Context context, String bqwId, String bqwTxt, String bqwTag, int shareMode,
			IWXAPI api, boolean toMoments, int kind, String id) {
		shareToWeixin(context, bqwId, bqwTxt, bqwTag, shareMode, api, toMoments, kind, id);
	}
}
