// Stand-in for umeng analytics' obfuscated class f: a(ctx, id) = onEvent, a(ctx) = onPause, b(ctx) = onResume.
package com.umeng.analytics;

import android.content.Context;

public class f {
    public static void a(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void a(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void b(Context context) {
        MobclickAgent.onResume(context);
    }
}
