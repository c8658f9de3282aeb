// Stand-in for the Weibo SDK's AuthInfo: holds the app key (the login button logs it).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public final String appKey;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        // The redirect URL and scope are dropped.
        this.appKey = appKey;
    }
}
