/*
 * Applies a range picked in TemplateRangeDialog in three steps: it sets the activity's live field,
 * stores the range under the preference key and shows a toast.
 */
package com.renritor.emord;

import com.renritor.emord.dialog.TemplateRangeDialog;
import com.renritor.emord.util.PrefsUtil;
import com.renritor.emord.util.ToastUtil;

/**
 * Keeps the chosen template range, also for the next visit ("template_range").
 */
class FilterSelectListener implements TemplateRangeDialog.OnRangeSelectListener {

	private final TemplateActivity activity;

	FilterSelectListener(TemplateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRangeSelected(int range) {
		activity.range = range;
		PrefsUtil.getInstance().putInt("template_range", range);
		// range indexes RANGES directly, so it must be a valid index of that array.
		ToastUtil.show("显示" + TemplateRangeDialog.RANGES[range]);
	}
}
