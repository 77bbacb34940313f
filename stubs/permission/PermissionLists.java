// Stand-in for the runtime-permission framework (XXPermissions-derived): list helpers.
package permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class PermissionLists {
    private PermissionLists() {}

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return intent != null && !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
