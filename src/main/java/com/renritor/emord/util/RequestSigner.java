/*
 * Builds a request signature from the parameter values alone.
 */
package com.renritor.emord.util;

import com.renritor.emord.network.BaseRequest;

import java.security.NoSuchAlgorithmException;
import java.util.TreeMap;

/**
 * Signs request parameters as network.BaseRequest.addSign does: their values in key order, salted,
 * as a SHA-1 in hex ("" if SHA-1 is missing).
 */
public class RequestSigner {

	/**
	 * A TreeMap yields its values in ascending key order, so {"a":"1","b":"2"} hashes the fixed
	 * prefix + "12" + "sign". Keys are not part of the signature, and an empty map signs only the
	 * prefix and "sign".
	 */
	public static String sign(TreeMap<String, String> params) {
		StringBuilder values = new StringBuilder();
		for (String value : params.values()) {
			values.append(value);
		}
		try {
			return BaseRequest.getDigestMsg("SIGN_SALT_PLACEHOLDER" + values + "sign");
		} catch (NoSuchAlgorithmException e) {
			// A missing SHA-1 provider gives an empty signature, not an exception.
			return "";
		}
	}
}
