// Stand-in for the runtime-permission framework (XXPermissions-derived): list helpers.
package permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;

public final class PermissionLists {
    private PermissionLists() {}

    public static ArrayList<String> asList(String[] permissions) {
        return new ArrayList<>(Arrays.asList(permissions));
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return intent != null && !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
