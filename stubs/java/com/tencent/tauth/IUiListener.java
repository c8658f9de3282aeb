// Stand-in for the Tencent open SDK's IUiListener: the outcome of a QQ login.
package com.tencent.tauth;

/**
 * It lacks the SDK's onError.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onCancel();
}
