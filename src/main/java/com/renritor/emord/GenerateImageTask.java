/*
 * Works in two phases. On the background thread it turns the activity's emoji code text into tags
 * and draws the bitmap. On the UI thread it then stores the bitmap on the activity and shows it.
 */
package com.renritor.emord;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.renritor.emord.utils.ShareUtils;

/**
 * Draws the translated letter as a picture (utils.ShareUtils.generateLetter) and shows it.
 */
class GenerateImageTask extends AsyncTask<Void, Void, Bitmap> {

	private final WriteNewLetterActivity2 activity;

	GenerateImageTask(WriteNewLetterActivity2 activity) {
		this.activity = activity;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return ShareUtils.generateLetter(toTags(activity.emojiCodeText), activity.letterCode, activity);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		activity.letterBitmap = bitmap;
		activity.letterImageView.setImageBitmap(bitmap);
	}

	/**
	 * generateLetter reads only "[e]…[/e]" tokens, and draws a one-character token as that
	 * character, '|' as a line break. So every character outside a token becomes one, a line
	 * break as '|'.
	 */
	static String toTags(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			// A "[e]" with no later "[/e]" gets end -1, so it is wrapped one character at a time,
			// like plain text.
			int end = text.startsWith("[e]", i) ? text.indexOf("[/e]", i) : -1;
			if (end != -1) {
				sb.append(text, i, end + 4);
				// For "[e]ab[/e]x" at i=0, end is 5, so 9 characters are copied and i becomes 8.
				// The loop's i++ then moves to 9, the "x".
				i = end + 3;
			} else {
				char c = text.charAt(i);
				sb.append("[e]").append(c == '\n' ? '|' : c).append("[/e]");
			}
		}
		return sb.toString();
	}
}
