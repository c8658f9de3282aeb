/*
 * Failure of the translation: dismisses the activity's loader, logs the error and shows a fixed
 * toast, leaving the letter text and codes on the activity unchanged.
 */
package com.renritor.emord;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renritor.emord.util.LogUtil;
import com.renritor.emord.util.ToastUtil;

class TranslateErrorListener implements Response.ErrorListener {

	private final WriteNewLetterActivity2 activity;

	TranslateErrorListener(WriteNewLetterActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.loader.dismiss();
		LogUtil.debug("translate failed: " + error);
		ToastUtil.show("网络不给力，情书翻译失败");
	}
}
