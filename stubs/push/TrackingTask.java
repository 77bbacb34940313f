// Stand-in for the Meizu push SDK's tracking task (not to be had): records the tracking event on the device; no push server.
package push;

import android.content.Context;

public final class TrackingTask implements Runnable {
    private final Context context;
    private final long time;
    private final boolean active;

    public TrackingTask(Context context, long time, boolean active) {
        this.context = context;
        this.time = time;
        this.active = active;
    }

    @Override
    public void run() {
        context.getSharedPreferences("push_tracker", Context.MODE_PRIVATE).edit()
                .putLong("tracking_time", time).putBoolean("tracking_active", active).apply();
    }
}
