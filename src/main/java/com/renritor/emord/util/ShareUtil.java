package com.renritor.emord.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.renritor.emord.GApplication;
import com.renritor.emord.utils.GlobalConstant;
import com.renritor.emord.utils.ShareUtils;

/**
 * Saving and sharing a letter picture, through utils.ShareUtils, and counting shares on the server.
 */
public class ShareUtil {

	/** Channels: 1 WeChat friend, 2 Moments, 3 QQ, 4 QZone, 5 Weibo. */
	public static void share(int channel, String imagePath, Context context, String letterCode) {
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

	public static void recordShare(String letterCode) {
		GApplication.getInstance().getRequestQueue().add(new StringRequest(Request.Method.GET,
				GlobalConstant.GET_ADD_LOVE_LETTER_SHARE_NUM + "?love_code=" + letterCode,
				response -> LogUtil.debug("share counted: " + response),
				error -> LogUtil.debug("share not counted: " + error)));
	}
}
