package com.renritor.emord.network;

import com.renritor.emord.app.QError;

/**
 * response callback interface
 * @param <T>
 */
public interface ZJOnResponseListener<T> {
    /**
     * the request success and the response data is parse
     * @param response
     */
	public void onSucceed(T response);
	
    /**
     * the request has some error 
     * @param error
     */
	public void onError(QError error);
}
