/*
 * Feeds the outcome of a trip to settings back into the permission flow. A full grant goes to the
 * callback for the whole requested list. A partial grant reopens the manager's settings dialog.
 * ShowRationaleAction creates it and hands it to the rationale fragment as listener.
 */
package permissionui;

import android.app.Activity;

import java.util.List;

import permission.PermissionCallback;
import permission.PermissionChecks;
import permission.PermissionResultListener;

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

    /** Back from settings with every permission granted. */
    @Override
    public void onGranted() {
        if (callback != null) {
            callback.onGranted(permissions, true);
        }
    }

    /** Back from settings with some still denied: the go-to-settings dialog again. */
    @Override
    public void onDenied() {
        // The denied list is recomputed at this moment, so permissions granted in settings drop
        // out of the new dialog.
        owner.showDeniedDialog(activity, permissions, PermissionChecks.getDenied(activity, permissions), callback);
    }
}
