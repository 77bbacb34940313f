// Stand-in for the Meizu push SDK's task executor (not to be had): runs tasks on one background thread.
package push;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class TaskExecutor {
    private static TaskExecutor instance;
    private static Context owner;

    public final Looper looper;
    private final Handler handler;

    private TaskExecutor() {
        HandlerThread thread = new HandlerThread("push-task");
        thread.start();
        looper = thread.getLooper();
        handler = new Handler(looper);
    }

    public static synchronized TaskExecutor getInstance(Context context) {
        if (instance == null || owner != context.getApplicationContext()) {
            if (instance != null) {
                instance.looper.quitSafely();
            }
            instance = new TaskExecutor();
            owner = context.getApplicationContext();
        }
        return instance;
    }

    /** Runs the task on the executor's thread after delayMillis. */
    public void execute(int delayMillis, Runnable task) {
        handler.postDelayed(task, delayMillis);
    }
}
