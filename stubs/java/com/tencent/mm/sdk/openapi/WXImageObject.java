// Stand-in for the WeChat SDK's WXImageObject: a picture to share.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    /**
     * The bitmap is dropped.
     */
    public WXImageObject(Bitmap bitmap) {
    }
}
