// Stand-in for the Meizu push SDK's DebugLogger (not to be had): writes to android.util.Log.
package com.meizu.cloud.pushinternal;

import android.util.Log;

public final class DebugLogger {
    private DebugLogger() {}

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
