// Stand-in for the Meizu push SDK's tracker switch (not to be had): on once the push init has settings that allow tracking.
package push;

import android.content.Context;

import scheduler.PushScheduler;
import settings.AppSettings;

public final class TrackerGate {
    private TrackerGate() {}

    public static boolean isAllowed(Context context) {
        AppSettings settings = PushScheduler.getInstance(context).settings;
        return settings != null && settings.trackingEnabled;
    }
}
