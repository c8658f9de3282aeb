// Stand-in for the Tencent open SDK's Tencent: there is no QQ here, so every login is reported cancelled.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Tencent {
    private static final String TAG = "Tencent";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        // There is never a session here.
        return false;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Log.d(TAG, "login " + appId + " scope " + scope + ": cancelled");
        // Always cancelled, whereas the SDK would open a QQ login.
        listener.onCancel();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
