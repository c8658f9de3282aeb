/*
 * Wraps the TelephonyManager fetched in the constructor and exposes the phone number, carrier
 * label, IMEI, network operator name and SIM serial. Each getter queries the manager afresh.
 * Several getters replace an empty result with a placeholder string.
 */
package com.renritor.emord.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimInfoUtil {
	
	private TelephonyManager telephonyManager;
	private String IMSI;
	
	public SimInfoUtil(Context context){
		telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	
	public String getNativePhoneNumber(){
		return telephonyManager.getLine1Number();
	}
	
	
	public String getProvidersName(){
		String ProvidersName = null;
		// The IMSI field is overwritten on every call.
		IMSI = telephonyManager.getSubscriberId();
		if(IMSI==null){
			// The placeholder matches none of the prefixes below, so a missing subscriber ID gets
			// the last label.
			IMSI = "未知";
		}
		if(IMSI.startsWith("46000") || IMSI.startsWith("46002")){
			ProvidersName = "中国移动";
		}else if(IMSI.startsWith("46001")){
			ProvidersName = "中国联通";
		}else if(IMSI.startsWith("46003")){
			ProvidersName = "中国电信";
		}else{
			ProvidersName = "无SIM卡";
		}
		return ProvidersName;
	}

	public String getIMEI() {
		String IMEI = telephonyManager.getDeviceId();
		// A device without one (null or empty) gets a placeholder, as getProvidersName does.
		if (IMEI == null || "".equals(IMEI)) {
			IMEI = "unknown IMEI";
		}
		return IMEI;
	}
	
	public String getNetworkName() {
		String NetName  = telephonyManager.getNetworkOperatorName();
		// Only an empty name is replaced; a null result is returned unchanged.
		if ("".equals(NetName)) {
			NetName = "unknown NetworkName";
		}
		return NetName;
	}
	
	public String getSimNumber() {
		String SimNumber = telephonyManager.getSimSerialNumber();
		// As in getNetworkName, only "" is replaced.
		if ("".equals(SimNumber)) {
			SimNumber = "unknown SimNumber";
		}
		return SimNumber;
		
	}
	
		

}
