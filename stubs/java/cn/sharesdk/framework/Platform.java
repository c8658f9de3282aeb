// Stand-in for ShareSDK's Platform: share records the request and reports completion to the listener.
package cn.sharesdk.framework;

import android.util.Log;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_IMAGE = 2;

    private static final int ACTION_SHARE = 9;

    /** The platform name and parameters of the last share, or null before the first. */
    public static String lastSharedName;
    public static ShareParams lastSharedParams;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams sp) {
        lastSharedName = name;
        lastSharedParams = sp;
        Log.d("Platform", "share to " + name + ": " + sp.imagePath);
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public static class ShareParams {
        public int shareType;
        public String imagePath;
        public String title;
        public String titleUrl;
        public String site;
        public String siteUrl;
        public String text;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
