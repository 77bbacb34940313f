// Stand-in for Umeng's com.umeng.logsdk.ULogManager: writes to android.util.Log.
package com.umeng.logsdk;

import android.util.Log;

public final class ULogManager {
    private ULogManager() {}

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
