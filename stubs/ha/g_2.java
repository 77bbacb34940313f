// Stand-in for TheRouter's executeInMainThread (ha.g_2).
package ha;

import android.os.Handler;
import android.os.Looper;

public final class g_2 {
    private g_2() {}

    public static void b(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
