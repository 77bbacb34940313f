// Stand-in for AMap's internal error log: writes to android.util.Log.
package com.amap.api.location;

import android.util.Log;

public final class ErrorLog {
    private ErrorLog() {}

    public static void e(String tag, String method, Throwable t) {
        Log.e(tag, method, t);
    }
}
