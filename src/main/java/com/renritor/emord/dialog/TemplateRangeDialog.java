/*
 * A dialog that lists the entries of RANGES as tappable rows, and a static test of whether a text
 * length falls in a chosen range. A tap passes the row's index to the listener and closes the
 * dialog. The index is the same number that inRange takes, so a caller stores it and filters
 * templates with inRange.
 */
package com.renritor.emord.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Picks which templates are listed, by their length. The range is the index in RANGES.
 */
public class TemplateRangeDialog extends Dialog {

	public interface OnRangeSelectListener {
		void onRangeSelected(int range);
	}

	public static final String[] RANGES = {"全部模板", "50字以内", "51到100字", "100字以上"};

	private OnRangeSelectListener listener;

	public TemplateRangeDialog(Context context, int theme) {
		super(context, theme);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Each row captures its own index in range, so the callback gets the RANGES position of
		// the row that was tapped.
		for (int i = 0; i < RANGES.length; i++) {
			final int range = i;
			TextView item = new TextView(context);
			item.setText(RANGES[i]);
			item.setPadding(48, 32, 48, 32);
			item.setOnClickListener(v -> {
				listener.onRangeSelected(range);
				dismiss();
			});
			layout.addView(item);
		}
		setContentView(layout);
	}

	/**
	 * Must be called before the dialog is shown, since a tap calls the listener directly.
	 */
	public void setListener(OnRangeSelectListener listener) {
		this.listener = listener;
	}

	/** Whether a template of that many characters is in the range. */
	public static boolean inRange(int range, int length) {
		// Bounds are inclusive at 50 and 100: length 50 is range 1, 51 and 100 are range 2, and
		// 101 is range 3. Range 0 and any other value accept every length.
		switch (range) {
		case 1:
			return length <= 50;
		case 2:
			return length > 50 && length <= 100;
		case 3:
			return length > 100;
		default:
			return true;
		}
	}
}
