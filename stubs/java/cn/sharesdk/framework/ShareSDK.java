// Stand-in for ShareSDK's ShareSDK: logs init and hands out platforms by name.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {
    /**
     * Only logs here, whereas ShareSDK's initSDK sets up the SDK and its platforms.
     */
    public static void initSDK(Context context) {
        Log.d("ShareSDK", "initSDK");
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
