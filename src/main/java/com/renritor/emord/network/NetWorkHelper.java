/*
 * Reports whether an active network exists and is connected. It returns false when none is active
 * or when any exception is thrown while querying ConnectivityManager.
 */
package com.renritor.emord.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkHelper {
	/**
	 * 判断网络是否打开
	 * 
	 * @param context
	 * @return
	 */
	public static boolean IsHaveInternet(Context context) {
		boolean result = false;
		try {
			ConnectivityManager manger = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manger.getActiveNetworkInfo();
			result = (info != null && info.isConnected());
		} catch (Exception e) {

		}
		return result;
	}
}
