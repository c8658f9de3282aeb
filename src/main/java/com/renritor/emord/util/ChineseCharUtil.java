/*
 * Checks whether a single char may appear in a letter's names.
 */
package com.renritor.emord.util;

import com.renritor.emord.utils.StringUtils;

import java.lang.Character.UnicodeBlock;

/**
 * What a letter's names may hold: Chinese characters and Chinese punctuation.
 */
public class ChineseCharUtil {

	/**
	 * True for a Chinese character (utils.StringUtils.isChinese) and for full-width and Chinese
	 * punctuation such as '，', '：', '。' and '“'.
	 */
	public static boolean isChinese(char c) {
		// Blocks are tested so that full-width and general punctuation pass along with the
		// characters accepted by StringUtils.
		UnicodeBlock block = UnicodeBlock.of(c);
		return StringUtils.isChinese(c) || block == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| block == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS || block == UnicodeBlock.GENERAL_PUNCTUATION;
	}
}
