/*
 * Text helpers for the quiz screens. They check that a name or answer is all Chinese, turn each
 * character into an emoji code or keep it as is, and join the codes for BqwItemParser.
 */
package com.renritor.emord.util;

import android.text.TextUtils;

import com.renritor.emord.utils.EmojiParserUtil;
import com.renritor.emord.utils.FunnyUtils;
import com.renritor.emord.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Text checks of the quiz screens, and a name's emoji codes.
 */
public class TextUtil {

	public static boolean isEmpty(String text) {
		return TextUtils.isEmpty(text);
	}

	/**
	 * Empty text, or text with anything but Chinese characters (utils.StringUtils.isChinese), is
	 * invalid as a name or an answer.
	 */
	public static boolean isInvalid(String text) {
		// Empty or null text is invalid before any character is checked.
		if (TextUtils.isEmpty(text)) {
			return true;
		}
		// A single non-Chinese character fails the whole text: "小明" passes, while "小明1" and "小 明"
		// fail.
		for (int i = 0; i < text.length(); i++) {
			if (!StringUtils.isChinese(text.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * One code per character: "[e]code[/e]" of an emoji of the same pinyin (utils.FunnyUtils), or
	 * the character itself.
	 */
	public static List<String> toCodes(String text) {
		// The list is as long as the text, with one code per char index, so codes line up with the
		// characters of the name.
		List<String> codes = new ArrayList<String>();
		for (int i = 0; i < text.length(); i++) {
			// Each character goes through FunnyUtils to get an emoji of the same pinyin, and then
			// through EmojiParserUtil, which turns that emoji into "[e]code[/e]".
			codes.add(EmojiParserUtil.getInstance().parseEmoji(FunnyUtils.BiaoQingWen(text.substring(i, i + 1))));
		}
		return codes;
	}

	public static String joinCodes(List<String> codes) {
		// Joined with no separator, giving the markup string that BqwItemParser reads.
		return TextUtils.join("", codes);
	}
}
