/*
 * The base error listener of several quiz screens; subclasses can do their own cleanup and then
 * call it. The error's details are ignored, and every failure shows the same string resource.
 */
package com.renritor.emord;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renritor.emord.util.MessageUtil;

/**
 * A failed request of a quiz screen: the network error is told.
 */
class NetworkErrorListener implements Response.ErrorListener {
	private final Context context;

	NetworkErrorListener(Context context) {
		this.context = context;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		MessageUtil.showToast(context.getString(R.string.prepare_network_err));
	}
}
