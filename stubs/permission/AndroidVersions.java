// Stand-in for the runtime-permission framework (XXPermissions-derived): Android version checks.
package permission;

import android.os.Build;

public final class AndroidVersions {
    private AndroidVersions() {}

    public static boolean isAndroid8() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
