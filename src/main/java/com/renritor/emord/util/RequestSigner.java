package com.renritor.emord.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.TreeMap;

/**
 * Signs request parameters as network.BaseRequest.addSign does: their values in key order, salted,
 * as a SHA-1 in hex ("" if SHA-1 is missing).
 */
public class RequestSigner {

	public static String sign(TreeMap<String, String> params) {
		StringBuilder values = new StringBuilder();
		for (String value : params.values()) {
			values.append(value);
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1")
					.digest(("SIGN_SALT_PLACEHOLDER" + values + "sign").getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}
}
