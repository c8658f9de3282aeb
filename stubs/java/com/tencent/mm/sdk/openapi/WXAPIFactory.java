// Stand-in for the WeChat SDK's WXAPIFactory: makes a recording IWXAPI.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI(appId);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // The context and checkSignature are ignored.
        return new IWXAPI(appId);
    }
}
