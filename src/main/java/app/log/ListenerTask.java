package app.log;

import android.os.Looper;

import java.util.Vector;

/**
 * Adds an {@link AppInfo} listener to the shared registry while holding the
 * main looper's lock and, if requested, passes the owner's context to
 * {@link AnrReporter}.
 */
public final class ListenerTask extends BaseTask {
    public final Logger owner;
    public final AppInfo listener;
    public final boolean notify;

    public ListenerTask(Logger owner, AppInfo listener, boolean notify) {
        this.owner = owner;
        this.listener = listener;
        this.notify = notify;
    }

    /**
     * Errors while registering are swallowed so the ANR read still runs, and errors from that read
     * are printed, not thrown.
     */
    @Override
    public void run() {
        try {
            synchronized (Looper.getMainLooper()) {
                Vector<AppInfo> registry = AppRegistry.apps;
                try {
                    // Taking the same monitor again is allowed because Java monitors are
                    // reentrant.
                    synchronized (Looper.getMainLooper()) {
                        if (listener != null) {
                            Vector<AppInfo> v = AppRegistry.apps;
                            // The contains check keeps each listener registered at most once.
                            if (!v.contains(listener)) v.add(listener);
                        }
                    }
                } catch (Throwable t) { /* ignored */ }
            }

            if (notify) AnrReporter.readAnrTraces(owner.context);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
