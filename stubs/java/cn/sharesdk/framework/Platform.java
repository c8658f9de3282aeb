// Stand-in for ShareSDK's Platform: share records the platform and its parameters (only the image path is kept) and reports completion to the listener.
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

    /**
     * Calls onComplete at once on the caller's thread here, whereas ShareSDK shares asynchronously
     * and reports back later.
     */
    public void share(ShareParams sp) {
        lastSharedName = name;
        lastSharedParams = sp;
        Log.d("Platform", "share to " + name + ": " + sp.imagePath);
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public static class ShareParams {
        public String imagePath;

        public void setShareType(int shareType) {
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        /**
         * Like the other setters apart from setImagePath, this stores nothing here, unlike
         * ShareSDK's ShareParams.
         */
        public void setTitle(String title) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setSite(String site) {
        }

        public void setSiteUrl(String siteUrl) {
        }

        public void setText(String text) {
        }
    }
}
