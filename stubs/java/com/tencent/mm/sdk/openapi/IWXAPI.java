// Stand-in for the WeChat SDK's IWXAPI: logs registration and records each request sent.
package com.tencent.mm.sdk.openapi;

import android.util.Log;

public class IWXAPI {
    private static final String TAG = "IWXAPI";

    /** The last request passed to sendReq, or null before the first. */
    public static SendMessageToWX.Req lastRequest;

    private final String appId;

    IWXAPI(String appId) {
        this.appId = appId;
    }

    public void registerApp(String appId) {
        Log.d(TAG, "registerApp " + appId);
    }

    public boolean sendReq(SendMessageToWX.Req req) {
        lastRequest = req;
        Log.d(TAG, "sendReq for " + appId + " to scene " + req.scene);
        // Always true, though nothing reaches WeChat.
        return true;
    }
}
