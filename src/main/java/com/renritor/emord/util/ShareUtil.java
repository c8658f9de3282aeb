/*
 * Static entry points for sharing and saving, most of them passed straight to ShareUtils. The
 * class also builds the quiz share picture, shows toasts about where a save went, and reports a
 * letter share to the server. Sharing a letter and counting it are separate calls, so a caller
 * that wants a share counted must call recordShare too.
 */
package com.renritor.emord.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.renritor.emord.GApplication;
import com.renritor.emord.utils.GlobalConstant;
import com.renritor.emord.utils.ShareUtils;
import com.renritor.emord.utils.WidgetUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * Saving and sharing a letter picture, a quiz or an answer note, through utils.ShareUtils, and
 * counting letter shares on the server.
 */
public class ShareUtil {

	/** Channels: 1 WeChat friend, 2 Moments, 3 QQ, 4 QZone, 5 Weibo. */
	public static void share(int channel, String imagePath, Context context, String letterCode) {
		// imagePath is the picture to share, and letterCode identifies the letter.
		ShareUtils.sharePictureToOtherPlatform(channel, imagePath, context, letterCode);
	}

	/** Returns the saved file's path, or null without an SD card. */
	public static String saveBitmap(Bitmap bitmap, String fileName, String dir) {
		return ShareUtils.storeInSD(bitmap, fileName, dir);
	}

	/** Returns "" or null on failure, "sd" when saved to the SD folder, else the gallery URI. */
	public static String saveToGallery(Context context, Bitmap bitmap, String fileName) {
		return ShareUtils.storeInPhoto(context, bitmap, fileName);
	}

	/**
	 * Sends a GET with love_code set to the letter code, as given with no encoding. The reply or
	 * error is only logged and never reaches the caller.
	 */
	public static void recordShare(String letterCode) {
		GApplication.getInstance().getRequestQueue().add(new StringRequest(Request.Method.GET,
				GlobalConstant.GET_ADD_LOVE_LETTER_SHARE_NUM + "?love_code=" + letterCode,
				response -> LogUtil.debug("share counted: " + response),
				error -> LogUtil.debug("share not counted: " + error)));
	}

	/**
	 * The quiz's emoji drawn on the letter paper of utils.ShareUtils.generateLetter, with its hint
	 * above them.
	 */
	public static Bitmap createShareImage(String hint, String bqwCode) {
		// The text is drawn straight onto the bitmap that generateLetter returns, and that same
		// bitmap is what this method returns.
		Bitmap bitmap = ShareUtils.generateLetter(bqwCode, null, GApplication.getInstance());
		Paint paint = new Paint();
		paint.setColor(0xff775d44);
		paint.setTextSize(36);
		// The hint goes on one line at x 49, baseline 160, with no wrapping; a long hint runs past
		// the right edge.
		new Canvas(bitmap).drawText("提示：" + hint, 49, 160, paint);
		return bitmap;
	}

	/** Saves the quiz picture to the gallery (or the emord folder) and says where. */
	public static void saveImage(Context context, Bitmap bitmap, String fid) {
		// The gallery file name is "quiz_" + fid + ".jpg".
		String url = saveToGallery(context, bitmap, "quiz_" + fid + ".jpg");
		// TextUtils.isEmpty catches both failure results, null and "".
		if (TextUtils.isEmpty(url)) {
			WidgetUtils.showTextToast("图片保存失败");
		} else {
			// "sd" means the picture went to the SD folder rather than the gallery, and the toast
			// says which.
			WidgetUtils.showTextToast("sd".equals(url) ? "图片已保存到SD卡的emord目录" : "图片已保存到相册");
		}
	}

	/**
	 * Shares to WeChat as utils.ShareUtils.shareBqw does a sentence (shareMode 1 the picture of
	 * bqwTag, 2 a link to the page); the page is that of item id of kind 2 (answer note) or 3 (quiz).
	 */
	public static void shareToWeixin(Context context, String bqwId, String bqwTxt, String bqwTag, int shareMode,
			IWXAPI api, boolean toMoments, int kind, String id) {
		// The page id sent is kind + "/" + id, so kind 3 with id "42" sends "3/42"; bqwId is not
		// passed on.
		ShareUtils.shareBqw(context, kind + "/" + id, bqwTxt, bqwTag, shareMode, api, toMoments);
	}

	/**
	 * Same as shareToWeixin.
	 */
	public static void share(Context context, String bqwId, String bqwTxt, String bqwTag, int shareMode,
			IWXAPI api, boolean toMoments, int kind, String id) {
		shareToWeixin(context, bqwId, bqwTxt, bqwTag, shareMode, api, toMoments, kind, id);
	}
}
