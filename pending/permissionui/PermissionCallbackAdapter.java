package permissionui;

import android.app.Activity;

import java.util.List;

import permission.PermissionCallback;
import permission.PermissionResultListener;

/**
 * Holds the activity, manager, callback and full permission list for the rationale fragment's
 * listener. It only stores references.
 */
public final class PermissionCallbackAdapter implements PermissionResultListener {

    public final PermissionDialogManager owner;
    public final PermissionCallback callback;
    public final List permissions;
    public final Activity activity;

    public PermissionCallbackAdapter(Activity activity, PermissionDialogManager owner, PermissionCallback callback, List permissions) {
        super();
        this.owner = owner;
        this.callback = callback;
        this.permissions = permissions;
        this.activity = activity;
    }
}
