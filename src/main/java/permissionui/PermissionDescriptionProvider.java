package permissionui;

import android.content.Context;

/**
 * The app's permission description provider: the text that tells why a permission is asked for,
 * given the permission's display label.
 */
public abstract class PermissionDescriptionProvider {
    public abstract String getDescription(Context context, String permissionLabel);
}
