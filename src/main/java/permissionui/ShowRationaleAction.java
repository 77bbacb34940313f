/*
 * Handles the positive button of the settings dialog. After closing the dialog it opens the app
 * settings page when the denied list is empty. Otherwise it adds a view-less RationaleFragment set
 * to request the denied permissions, with a PermissionCallbackAdapter as listener that either
 * grants or reopens the settings dialog for the full requested list.
 */
package permissionui;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import permission.PermissionCallback;
import permission.PermissionNavigator;
import permission.RationaleFragment;

import ui.dialog.ConfirmDialog;

import intents.SettingsIntents;

public final class ShowRationaleAction implements Function1 {

    public final PermissionDialogManager owner;
    public final Activity activity;
    public final List permissions;
    public final PermissionCallback callback;
    public final List allPermissions;

    public ShowRationaleAction(
            PermissionDialogManager owner,
            Activity activity,
            ArrayList permissions,
            PermissionCallback callback,
            List allPermissions
    ) {
        this.owner = owner;
        this.activity = activity;
        this.permissions = permissions;
        this.callback = callback;
        this.allPermissions = allPermissions;
    }

    @Override
    public final Object invoke(Object object) {
        ConfirmDialog dialog = (ConfirmDialog) object;
        dialog.dismiss();
        // The adapter gets allPermissions, so a later grant is reported for the whole request and
        // not only the denied part.
        PermissionCallbackAdapter adapter = new PermissionCallbackAdapter(this.activity, this.owner, this.callback, this.allPermissions);
        List permissions = this.permissions;
        if (permissions.isEmpty()) {
            // With an empty list there is nothing to hand to the fragment, so the app settings
            // page opens and the adapter goes unused.
            Intent intent = SettingsIntents.appSettingsIntent(this.activity, null);
            PermissionNavigator.ActivityLauncher launcher = new PermissionNavigator.ActivityLauncher(this.activity);
            PermissionNavigator.launch(launcher, intent);
        } else {
            RationaleFragment fragment = new RationaleFragment();
            Bundle bundle = new Bundle();
            // Bundle takes only an ArrayList, so any other List type is copied into one under the
            // request_permissions key.
            if (permissions instanceof ArrayList) {
                bundle.putStringArrayList("request_permissions", (ArrayList) permissions);
            } else {
                ArrayList copy = new ArrayList(permissions);
                bundle.putStringArrayList("request_permissions", copy);
            }

            fragment.setArguments(bundle);
            // The listener and the shouldRequest flag are not in the arguments, so retaining the
            // instance keeps them across configuration changes.
            fragment.setRetainInstance(true);
            fragment.shouldRequest = true;
            fragment.listener = adapter;
            FragmentManager fragmentManager = this.activity.getFragmentManager();
            if (fragmentManager != null) {
                // Added with no container under its own toString as tag. commitAllowingStateLoss
                // lets the commit go through even after state is saved, though the fragment is
                // then lost if the activity is restored.
                fragmentManager.beginTransaction().add(fragment, fragment.toString()).commitAllowingStateLoss();
            }
        }

        return null;
    }
}
