// Stand-in for the Weibo SDK's WeiboAuthListener: the outcome of a Weibo login.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/**
 * It lacks the SDK's onWeiboException.
 */
public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();
}
