/*
 * Handles the positive button of the explanation dialog. It closes the dialog and issues the
 * permission request for the full list, with the manager as handler, so results reach its denial
 * and grant methods.
 */
package permissionui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import permission.PermissionCallback;
import permission.PermissionRequester;

import ui.dialog.ConfirmDialog;

public final class RetryRequestAction implements Function1 {
    public final PermissionDialogManager owner;
    public final Activity activity;
    public final List permissions;
    public final PermissionCallback callback;

    public RetryRequestAction(Activity activity, PermissionDialogManager owner, PermissionCallback callback, ArrayList permissions) {
        this.owner = owner;
        this.activity = activity;
        this.permissions = permissions;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object object) {
        ConfirmDialog dialog = (ConfirmDialog) object;
        dialog.dismiss();
        // Unlike the direct path in requestPermissions, this schedules no description popup.
        PermissionRequester.request(this.activity, this.permissions, this.owner, this.callback);

        return null;
    }
}
