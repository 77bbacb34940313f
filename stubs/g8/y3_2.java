// Stand-in for AMap's internal error log: writes to android.util.Log.
package g8;

import android.util.Log;

public final class y3_2 {
    private y3_2() {}

    public static void e(String tag, String method, Throwable t) {
        Log.e(tag, method, t);
    }
}
