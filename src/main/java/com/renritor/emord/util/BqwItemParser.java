/*
 * Rewrites a text so that every plain character is wrapped in its own "[e]...[/e]" markup, and
 * leaves existing markup as it is. BqwUtils then turns each token into an item drawn at the given
 * pixel height. Because of the rewrite, every character becomes an item, not only the emoji.
 */
package com.renritor.emord.util;

import android.content.Context;

import com.renritor.emord.domain.BqwItem;
import com.renritor.emord.utils.BqwUtils;

import java.util.List;

/**
 * Splits a tag string into items with pictures sizePx high, one per token, through utils.BqwUtils.
 * A character outside "[e]...[/e]" is wrapped as "[e]x[/e]" first, which BqwUtils reads as a sign
 * whose tag is the bare character, so the tags of the items parse back to the same items.
 */
public class BqwItemParser {

	public static List<BqwItem> parse(Context context, String text, int sizePx) {
		StringBuilder tags = new StringBuilder();
		// A null text leaves tags empty, and BqwUtils is called with an empty string.
		for (int i = 0; text != null && i < text.length(); i++) {
			// An "[e]" with no closing "[/e]" gets end -1, so its characters are wrapped one by
			// one as plain signs.
			int end = text.startsWith("[e]", i) ? text.indexOf("[/e]", i) : -1;
			if (end != -1) {
				tags.append(text, i, end + 4);
				// After the loop's i++, i moves to end + 4, just past "[/e]". For example,
				// "a[e]1f459[/e]b" becomes "[e]a[/e][e]1f459[/e][e]b[/e]".
				i = end + 3;
			} else {
				tags.append("[e]").append(text.charAt(i)).append("[/e]");
			}
		}
		return BqwUtils.convertCharByPxHeight(context, tags.toString(), sizePx);
	}

	/**
	 * Returns the same result as parse.
	 */
	public static List<BqwItem> parseItems(Context context, String text, int sizePx) {
		return parse(context, text, sizePx);
	}
}
