/*
 * Reads phone and Wi-Fi identifiers through a TelephonyManager and WifiManager fetched once for a
 * shared instance. From them it derives a carrier name and a best-available user mark. Most
 * getters pass the system value through unchanged, so they may return null.
 */
package com.renritor.emord.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Random;

public class DeviceInfoUtil {
	private WifiManager wifiManager;
	private TelephonyManager telephonyManager;
	private static DeviceInfoUtil deviceInfoUtil;

	private DeviceInfoUtil(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * The first call's Context supplies both system services. Once an instance exists, later calls
	 * return it and ignore their argument.
	 */
	public static DeviceInfoUtil getInstance(Context context) {
		if (deviceInfoUtil != null) {
			return deviceInfoUtil;
		} else {
			synchronized (DeviceInfoUtil.class) {
				deviceInfoUtil = new DeviceInfoUtil(context);
			}
		}
		return deviceInfoUtil;
	}

	/**
	 * 获取手机号码
	 * 
	 * @return
	 */
	public String getNativePhoneNumber() {
		String NativePhoneNumber;
		NativePhoneNumber = telephonyManager.getLine1Number();
		if (NativePhoneNumber == null)
			NativePhoneNumber = "";
		return NativePhoneNumber;
	}

	/**
	 * 获取运营商名称
	 * 
	 * @return
	 */
	public String getProvidersName() {
		String ProvidersName = "";
		String IMSI = telephonyManager.getSubscriberId();
		// A missing IMSI matches none of the prefixes below, so the result is empty.
		if (null == IMSI)
			IMSI = "未知";

		// IMSI号前面3位460是国家，紧接着后面2位00、02中国移动，01中国联通，03中国电信
		if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
			ProvidersName = "中国移动";
		} else if (IMSI.startsWith("46001")) {
			ProvidersName = "中国联通";
		} else if (IMSI.startsWith("46003")) {
			ProvidersName = "中国电信";
		}
		return ProvidersName;
	}

	/**
	 * 得到用户唯一标识
	 * 
	 * @return
	 */
	public String getUserMark() {
		// Falls back in order: IMEI, SIM serial, then MAC address. If all are empty, the mark is
		// the current time in milliseconds followed by a random number from 0 to 19, so it differs
		// between calls and is not stable.
		String IMEI = getIMEI();
		if (TextUtils.isEmpty(IMEI)) {
			String SimNumber = getSimNumber();
			if (TextUtils.isEmpty(SimNumber)) {
				String macAddress = getMacAddress();
				if (TextUtils.isEmpty(macAddress)) {
					return System.currentTimeMillis() + ""+ (new Random()).nextInt(20);
				} else {
					return macAddress;
				}
			} else {
				return SimNumber;
			}
		} 
		return IMEI;
	}

	/**
	 * 获取设备串号(IMEI)
	 * @return
	 */
	public String getIMEI() {
		return telephonyManager.getDeviceId();
	}

	/**
	 * 获取SIM卡的序列号
	 * @return
	 */
	public String getSimNumber() {
		return telephonyManager.getSimSerialNumber();
	}

	/**
	 * 获取设备的MAC地址
	 * @return
	 */
	public String getMacAddress() {
		return wifiManager.getConnectionInfo().getMacAddress();
	}
	
	/**
	 * 获取网络运营商名称
	 * @return
	 */
	public String getNetworkName() {
		return telephonyManager.getNetworkOperatorName();
	}
}
