/*
 * Splits a tag string into pieces and wraps each piece in a TextView. The iterator walks the
 * string once and returns one view per piece. Each view's text comes from
 * ParseMsgUtils.convetToHtml, and the raw piece is kept as the view's tag.
 */
package com.renritor.emord.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import java.util.Iterator;

public class EmojiTagUtils {

	private String tag;
	private Context context;
	
	public EmojiTagUtils(Context context, String tag) {
		this.context = context;
		this.tag = tag;
	}

	public Iterator<TextView> getIterator() {
		return new EmojiIterator();
	}

	class EmojiIterator implements Iterator<TextView> {
		private int index = 0;

		@Override
		public boolean hasNext() {
			return index < tag.length();
		}

		@Override
		public TextView next() {
			int currentDex = 0;
			String currChar = "";
			if (index + 3 >= tag.length()) {
				currChar = tag.substring(index);
			} else {
				currChar = tag.substring(index, index + 3);
			}
			if ("[e]".equals(currChar)) {
				currentDex = tag.indexOf("[/e]", index + 2);
				currChar = tag.substring(index, currentDex + 4);
				index = currentDex + 4;
			} else {
				currChar = tag.substring(index, ++index);
			}
			TextView tv = new TextView(context);
			SpannableStringBuilder builder = ParseMsgUtils.convetToHtml(currChar, context);
			tv.setText(builder);
			tv.setTag(currChar);
			return tv;
		}

		@Override
		public void remove() {
			// not support
		}
	}
}
