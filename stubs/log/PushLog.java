// Stand-in for the Meizu push SDK's log (not to be had): writes to android.util.Log.
package log;

import android.util.Log;

public final class PushLog {
    private static final String TAG = "PushLog";

    private PushLog() {}

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }
}
