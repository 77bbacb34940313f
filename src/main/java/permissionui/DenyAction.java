/*
 * Handles the negative button of the permission explanation dialog. It closes the dialog and, if a
 * callback was given, reports the held permissions to it as denied but not permanently.
 */
package permissionui;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import permission.PermissionCallback;

import ui.dialog.ConfirmDialog;

public final class DenyAction implements Function1 {

    public final PermissionCallback callback;
    public final List permissions;

    public DenyAction(PermissionCallback callback, ArrayList permissions) {
        this.callback = callback;
        this.permissions = permissions;
    }

    @Override
    public final Object invoke(Object object) {
        ConfirmDialog confirmDialog = (ConfirmDialog) object;
        confirmDialog.dismiss();
        PermissionCallback permissionCallback = this.callback;
        if (permissionCallback != null) {
            permissionCallback.onDenied(this.permissions, false);
        }

        // Function1 requires a return value, and null carries no result.
        return null;
    }
}
