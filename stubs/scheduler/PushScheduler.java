// Stand-in for the Meizu push SDK's job scheduler (not to be had): keeps its configuration and counts the jobs it is asked to schedule; no push server.
package scheduler;

import android.content.Context;

import push.InfluenceManager;
import push.SystemApi;
import settings.AppSettings;

public final class PushScheduler {
    private static PushScheduler instance;

    public final Context context;
    public AppSettings settings;
    public InfluenceManager influenceManager;
    public SystemApi systemApi;
    public final Object influenceSource = new Object();
    public final Object systemSource = new Object();
    public int scheduledJobs;
    public int scheduledRetryJobs;

    private PushScheduler(Context context) {
        this.context = context;
    }

    public static synchronized PushScheduler getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushScheduler(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void scheduleJob() {
        scheduledJobs++;
    }

    public synchronized void scheduleRetryJob() {
        scheduledRetryJobs++;
    }
}
