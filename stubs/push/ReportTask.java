// Stand-in for the Meizu push SDK's report task (not to be had): records the report event on the device; no push server.
package push;

import android.content.Context;

public final class ReportTask implements Runnable {
    private final Context context;
    private final long time;
    private final boolean active;

    public ReportTask(Context context, long time, boolean active) {
        this.context = context;
        this.time = time;
        this.active = active;
    }

    @Override
    public void run() {
        context.getSharedPreferences("push_tracker", Context.MODE_PRIVATE).edit()
                .putLong("report_time", time).putBoolean("report_active", active).apply();
    }
}
