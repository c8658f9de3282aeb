// Stand-in for umeng update's UmengUpdateAgent: logs the calls; there is never an update.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
    private static final String TAG = "UmengUpdateAgent";

    public static void update(Context context) {
        Log.d(TAG, "update: no update");
    }

    public static void setUpdateCheckConfig(boolean check) {
        Log.d(TAG, "setUpdateCheckConfig " + check);
    }
}
