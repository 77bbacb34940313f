// Stand-in for the runtime-permission framework (XXPermissions-derived): starts a settings page.
package permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

public final class PermissionNavigator {
    private PermissionNavigator() {}

    public static boolean launch(ActivityLauncher launcher, Intent intent) {
        try {
            launcher.activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static class ActivityLauncher {
        final Activity activity;

        public ActivityLauncher(Activity activity) {
            this.activity = activity;
        }
    }
}
