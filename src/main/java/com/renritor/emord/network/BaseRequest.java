/*
 * Base for the app's Volley requests: it holds optional form parameters and forwards parsed
 * results to the success listener. On each header read it adds a timestamp, a SHA-1 sign over the
 * timestamp and parameters, and fixed app headers. Subclasses must still supply the response
 * parsing Volley requires.
 */
package com.renritor.emord.network;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.renritor.emord.GApplication;
import com.renritor.emord.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public abstract class BaseRequest<T> extends Request<T> {
	private final Response.Listener<T> mListener;
	private Map<String, String> mParams;

	public BaseRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		
		mListener = listener;
	}

	public BaseRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener, Map<String, String> params) {
		super(method, url, errorListener);
		
		mListener = listener;
		mParams = params;
	}
	
	public BaseRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		this(Method.GET, url, listener, errorListener);
	}

    /** 添加头部过滤规则  */
    @Override  
    public Map<String, String> getHeaders() throws AuthFailureError {  
    	Map<String, String> headerParams = new HashMap<>();
    	
    	// Taken anew on every getHeaders call, so each read of the headers yields a fresh sign.
    	String timestamp = ""+System.currentTimeMillis();
    	headerParams.put("timestamp", timestamp);
    	
    	//根据timestamp以及POST参数进行校验，确保参数可靠（headParams不需要传递进来验证sign）
    	TreeMap<String, String> params = new TreeMap<>();
    	// Parameters go in after the timestamp, so one named "timestamp" would replace it among
    	// the signed values but not in the header.
    	params.putAll(headerParams);
    	if (getParams() != null) {
    		params.putAll(getParams());
    	}
    	headerParams.put("sign", addSign(params));
    	
    	// Base-class headers are merged after the sign, so a "timestamp" or "sign" among them
    	// would overwrite the computed ones. The headers put below win over both.
    	Map<String, String> superHeaders = super.getHeaders();
    	if (superHeaders != null) {
    		headerParams.putAll(superHeaders);
    	}
    	
    	headerParams.put("deviceid", Utils.getDeviceUniqueID());
    	headerParams.put("appid", "5");
    	headerParams.put("appchannel", "emord_" + Utils.getUMENG_CHANNEL(GApplication.getApp()));//渠道号
    	headerParams.put("versionid", GApplication.getApp().getVersionCode()+"");// 版本号
    	headerParams.put("apptype", "1");// 设备类型
    	
    	return headerParams;  
    }  
  
    
    /** 
     * 进行签名验证，按键排序拼接参数值后生成SHA-1摘要
     * @param paramList
     * @return
     */

    public String addSign(TreeMap<String, String> paramList){ 
		StringBuilder sb = new StringBuilder();
		
		// Values are joined in ascending key order, with no keys or separators. Timestamp "1000"
		// with parameters {b=2, a=1} sorts as a, b, timestamp and joins to "121000".
		Object[] sortedKeys = paramList.keySet().toArray();
		for (int i = 0; i < sortedKeys.length; i++) {
			sb.append(paramList.get(sortedKeys[i]));
		}
		
		String sign = "";
		try {
			// If SHA-1 is unavailable the error is logged and an empty sign is sent.
			sign = getDigestMsg("SIGN_SALT_PLACEHOLDER"+sb.toString()+"sign");
		} catch (NoSuchAlgorithmException e) {
			Log.e("BaseRequest", "addSign is error");
			e.printStackTrace();
		}
		return sign;
    }
    
    /** 
     * 获取SHA-1摘要的十六进制字符串
     * @param val
     * @return
     * @throws NoSuchAlgorithmException
     */

    public static String getDigestMsg(String val) throws NoSuchAlgorithmException {
        MessageDigest msg = MessageDigest.getInstance("SHA-1");
        try {
            msg.update(val.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] digest = msg.digest();
 
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // The 0xFF mask maps a negative byte to 0–255, so -1 prints "ff". A value under 16,
            // such as 10, prints "a" and gets a leading zero, so the 20-byte digest gives 40 hex
            // characters.
            String shaHex = Integer.toHexString(digest[i] & 0xFF);
            if (shaHex.length() < 2) {
                hexString.append(0);
            }
            hexString.append(shaHex);
        }
        return hexString.toString();
    }
	
	
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		if (mParams != null) {
			// Constructor parameters win; otherwise the base class's value is used, which
			// getHeaders checks for null.
			params = mParams;
		}
		return params;
	}
	
    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
