/*
 * Turns emoji file-name codes back into characters, and lays same-sized image spans over
 * [e]code[/e] markers in a message. Every convetToHtml overload ends in convetToHtmlByPxAndAlpha,
 * which fills in a default height (dp converted to pixels) or full opacity when the caller gives
 * none.
 */
package com.renritor.emord.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseMsgUtils {

	/**
	 * Keeps what follows the first underscore and reads it as hex code points. Under six
	 * characters it is one code point, so "x_263a" gives U+263A. Longer text is split on "_" and
	 * its first two parts are joined, so "x_0023_20e3" gives two characters. A remainder of one
	 * character or none is returned as it stands.
	 */
	public static String convertFileNameToUnicode(String emo) {
		emo = emo.substring(emo.indexOf("_") + 1);
		if (emo.length() < 6) {
			if (emo.length() > 1) {
				emo = new String(Character.toChars(Integer.parseInt(emo, 16)));
			}
		} else {
			String emos[] = emo.split("_");
			char chars1[] = Character.toChars(Integer.parseInt(emos[0], 16));
			char chars2[] = Character.toChars(Integer.parseInt(emos[1], 16));
			String s1 = new String(chars1);
			String s2 = new String(chars2);
			emo = s1 + s2;
		}
		return emo;
	}

	/**
	 * Default height: GlobalConstant.BQW_HEIGHT dp.
	 */
	public static SpannableStringBuilder convetToHtml(String content, Context mContext) {
		return convetToHtmlByPx(content, mContext, NetUtils.dip2px(mContext, GlobalConstant.BQW_HEIGHT));
	}

	/**
	 * height is in pixels.
	 */
	public static SpannableStringBuilder convetToHtml(String content, Context mContext, int height) {
		return convetToHtmlByPx(content, mContext, height);
	}

	public static SpannableStringBuilder convetToHtml(String content, Context mContext, int height, int alpha) {
		return convetToHtmlByPxAndAlpha(content, mContext, height, alpha);
	}

	/**
	 * Alpha 255 draws the emoji fully opaque.
	 */
	public static SpannableStringBuilder convetToHtmlByPx(String content, Context mContext, int height) {
		return convetToHtmlByPxAndAlpha(content, mContext, height, 255);
	}

	public static SpannableStringBuilder convetToHtmlByPxAndAlpha(String content, Context mContext, int height, int alpha) {
		String regex = "\\[e\\](.*?)\\[/e\\]";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(content);
		SpannableStringBuilder sBuilder = new SpannableStringBuilder(content);
		while (matcher.find()) {
			String emo = matcher.group();
			// The code is the text between the first "]" and the last "[" of the match, so
			// "[e]263a[/e]" loads "emoji/emoji_263a.png".
			String filename = "emoji/emoji_" + emo.substring(emo.indexOf("]") + 1, emo.lastIndexOf("[")) + ".png";

			Bitmap bitmap = LruCacheUtils.getBitmapFromMemoryCacheByFileNameAndConfig(filename, Bitmap.Config.ARGB_4444);
			Drawable drawable = LeastMemoryUtils.changeBitmapToDrawable(bitmap);
			drawable.setBounds(0, 0, height, height);
			drawable.setAlpha(alpha);
			ImageSpan span = new ImageSpan(drawable);
			// The span covers the whole marker, so the marker text stays in the builder but the
			// image is shown in its place.
			sBuilder.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sBuilder;
	}

}
