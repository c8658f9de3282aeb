// Stand-in for the Weibo SDK's LoginoutButton (setWeiboAuthInfo, onActivityResult); a click reports the login cancelled.
package com.sina.weibo.sdk.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class LoginoutButton extends Button {
    private static final String TAG = "LoginoutButton";

    public LoginoutButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWeiboAuthInfo(final AuthInfo authInfo, final WeiboAuthListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "login " + authInfo.appKey + ": cancelled");
                // Always cancelled, whereas the SDK button would start a Weibo login.
                listener.onCancel();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logged, because there is no login to finish.
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
