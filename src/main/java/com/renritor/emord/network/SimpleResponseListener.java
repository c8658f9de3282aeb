package com.renritor.emord.network;

import com.renritor.emord.app.QError;

import org.json.JSONObject;

/**
 * request callback method with do nothing implementation
 *
 */
public class SimpleResponseListener implements OnResponseListener<JSONObject> {

	/**
	 * Both callbacks do nothing; override only the ones the caller needs.
	 */
	@Override
	public void onSucceed(JSONObject response) {
		
	}

	@Override
	public void onError(QError error) {
		
	}
	
}
