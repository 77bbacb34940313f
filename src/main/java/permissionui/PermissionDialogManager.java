/*
 * Drives the permission request UI for an activity. requestPermissions either requests at once,
 * with a description popup posted shortly after, or first shows an explanation dialog whose
 * buttons deny or retry. Results come back through the PermissionHandler methods: grants go
 * straight to the callback, while denials produce a toast or, when permanent, a dialog leading to
 * settings. The active flag and the cached description and popup are shared with PopupRunnable.
 */
package permissionui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lorreno.common.R;
import com.hjq.toast.Toaster;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import permission.PermissionCallback;
import permission.PermissionChecks;
import permission.PermissionHandler;
import permission.PermissionLists;
import permission.PermissionRequester;

import ui.dialog.ConfirmDialog;

public final class PermissionDialogManager implements PermissionHandler {
    /**
     * Main-thread handler that posts the delayed popup. It is static, so all instances share it.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set true by requestPermissions and cleared by dismissPopup. PopupRunnable shows nothing once
     * it is false.
     */
    public boolean active;
    public final PermissionDescriptionProvider descriptionProvider;
    /**
     * Rebuilt only while empty, so the text from the first request is reused by later ones.
     */
    public String description;
    /**
     * Created lazily by PopupRunnable and reused after that. dismissPopup hides it.
     */
    public PopupWindow popup;

    public PermissionDialogManager(PermissionDescriptionProvider descriptionProvider) {
        super();
        this.descriptionProvider = descriptionProvider;
    }

    /**
     * On Android 11 and later this asks the package manager for the system's background-permission
     * option label. Earlier versions, or an empty label, fall back to the bundled default string.
     */
    public static String getBackgroundOptionLabel(Context context) {
        String label;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            label = String.valueOf(context.getPackageManager().getBackgroundPermissionOptionLabel());
        } else {
            label = "";
        }
        return TextUtils.isEmpty(label)
                ? context.getString(R.string.common_permission_background_default_option_label)
                : label;
    }

    @Override
    public final void requestPermissions(Activity activity, ArrayList permissionsList, PermissionCallback permissionCallback) {
        this.active = true;
        // Only permissions not yet granted are described, and only these are reported if the user
        // declines.
        ArrayList filteredPermissions = PermissionChecks.getDenied(activity, permissionsList);
        if (TextUtils.isEmpty(this.description)) {
            StringBuilder builder = new StringBuilder();
            // Each entry from filterLabeled becomes one line: the entry, the colon string, then
            // the provider's description for it. trim drops the final newline.
            for (String label : (ArrayList<String>) PermissionLabels.filterLabeled(activity, filteredPermissions)) {
                builder.append(label);
                builder.append(activity.getString(R.string.common_permission_colon));
                builder.append(this.descriptionProvider.getDescription(activity, label));
                builder.append("\n");
            }
            this.description = builder.toString().trim();
        }

        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        int orientation = activity.getResources().getConfiguration().orientation;
        // Stays 0 unless the loop runs out of permissions, in which case it takes the portrait
        // flag.
        int orientationCheck = 0;
        int portrait = orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 0;
        // Request directly only in portrait and when no special permission still lacks a grant
        Iterator iterator = permissionsList.iterator();
        String permission;
        // The loop stops at the first special permission that is not granted.
        // MANAGE_EXTERNAL_STORAGE below Android 11 is passed over instead. For example, ordinary
        // permissions in portrait exhaust the list and set 1, while the same list in landscape
        // sets 0 and shows the dialog.
        do {
            if (!iterator.hasNext()) {
                orientationCheck = portrait;
                break;
            }
            permission = (String) iterator.next();
        } while (!PermissionChecks.isSpecial(permission)
                || PermissionChecks.isGranted(activity, PermissionLists.asList(new String[]{permission}))
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.R && TextUtils.equals("android.permission.MANAGE_EXTERNAL_STORAGE", permission));
        if (orientationCheck != 0) {
            // This manager is passed as handler, so results return to onPermissionDenied and
            // onPermissionsResult.
            PermissionRequester.request(activity, permissionsList, this, permissionCallback);
            // The popup appears 300 ms later. If dismissPopup runs first, active is false and the
            // runnable shows nothing.
            mainHandler.postDelayed(new PopupRunnable(this, activity, decorView), 300L);
        } else {
            String confirmTitle = activity.getString(R.string.common_permission_description_title);
            String negativeText = activity.getString(R.string.common_permission_denied);
            String positiveText = activity.getString(R.string.common_permission_granted);
            // Deny reports only the still-denied permissions, while retry requests the full
            // original list.
            DenyAction denyAction = new DenyAction(permissionCallback, filteredPermissions);
            RetryRequestAction retryAction = new RetryRequestAction(activity, this, permissionCallback, permissionsList);
            ConfirmDialog confirmDialog = new ConfirmDialog(activity, confirmTitle, this.description, negativeText, positiveText, denyAction, retryAction);
            confirmDialog.show();
        }
    }

    /**
     * Acts only for a live activity. A single denied background location or body-sensor permission
     * gets a hint that names the background option. Otherwise the message joins the labels of the
     * denied permissions, or uses a generic text when none has a label.
     */
    public final void showDeniedDialog(Activity activity, List requestedPermissions, ArrayList deniedPermissions, PermissionCallback callback) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            ArrayList labels = PermissionLabels.filterLabeled(activity, deniedPermissions);
            String message;
            if (!labels.isEmpty()) {
                String backgroundHint;
                if (deniedPermissions.size() == 1) {
                    String permission = (String) deniedPermissions.get(0);
                    if ("android.permission.ACCESS_BACKGROUND_LOCATION".equals(permission)) {
                        backgroundHint = activity.getString(R.string.common_permission_manual_assign_fail_background_location_hint,
                                getBackgroundOptionLabel(activity));
                    } else if ("android.permission.BODY_SENSORS_BACKGROUND".equals(permission)) {
                        backgroundHint = activity.getString(R.string.common_permission_manual_assign_fail_background_sensors_hint,
                                getBackgroundOptionLabel(activity));
                    } else {
                        backgroundHint = null;
                    }
                } else {
                    backgroundHint = null;
                }
                message = TextUtils.isEmpty(backgroundHint)
                        ? activity.getString(R.string.common_permission_manual_assign_fail_hint, PermissionLabels.joinLabels(activity, labels))
                        : backgroundHint;
            } else {
                message = activity.getString(R.string.common_permission_manual_fail_hint);
            }

            // The negative button only closes the dialog. The positive button hands both the
            // denied and the requested lists to ShowRationaleAction.
            ConfirmDialog confirmDialog = new ConfirmDialog(activity, activity.getString(R.string.common_permission_alert), message,
                    activity.getString(R.string.common_think_again), activity.getString(R.string.common_go_open),
                    new DismissAction(), new ShowRationaleAction(this, activity, deniedPermissions, callback, requestedPermissions));
            confirmDialog.show();
        }
    }

    @Override
    public final void dismissPopup() {
        // Clearing active before hiding also stops a popup that is still waiting in the handler.
        this.active = false;
        PopupWindow popupWindow = this.popup;
        if (popupWindow != null && popupWindow.isShowing()) {
            this.popup.dismiss();
        }

    }

    @Override
    public final void onPermissionDenied(Activity activity, ArrayList requestedPermissions, ArrayList deniedPermissions, boolean isForever, PermissionCallback callback) {
        // The callback hears every denial first. The UI that follows depends on isForever.
        if (callback != null) {
            callback.onDenied(deniedPermissions, isForever);
        }

        if (isForever) {
            // A lone permanent denial of media location gets only a toast. Any other permanent
            // denial opens the settings dialog.
            if (deniedPermissions.size() == 1 && "android.permission.ACCESS_MEDIA_LOCATION".equals(deniedPermissions.get(0))) {
                Toaster.show(R.string.common_permission_media_location_hint_fail);
            } else {
                this.showDeniedDialog(activity, requestedPermissions, deniedPermissions, callback);
            }
            return;
        }

        // For a temporary denial, a single background location or body-sensor permission gets a
        // toast naming the background option, and the method returns.
        if (deniedPermissions.size() == 1) {
            String permission = (String) deniedPermissions.get(0);
            String backgroundLabel = getBackgroundOptionLabel(activity);
            if ("android.permission.ACCESS_BACKGROUND_LOCATION".equals(permission)) {
                Toaster.show(activity.getString(R.string.common_permission_background_location_fail_hint, new Object[]{backgroundLabel}));
                return;
            }
            if ("android.permission.BODY_SENSORS_BACKGROUND".equals(permission)) {
                Toaster.show(activity.getString(R.string.common_permission_background_sensors_fail_hint, new Object[]{backgroundLabel}));
                return;
            }
        }

        // Any other case gets a toast listing the labeled denied permissions, or a generic failure
        // text when none has a label.
        ArrayList labeledPermissions = PermissionLabels.filterLabeled(activity, deniedPermissions);
        Toaster.show(!labeledPermissions.isEmpty()
                ? activity.getString(R.string.common_permission_fail_assign_hint, new Object[]{PermissionLabels.joinLabels(activity, labeledPermissions)})
                : activity.getString(R.string.common_permission_fail_hint));
    }

    @Override
    public final void onPermissionsResult(ArrayList permissions, boolean allGranted, PermissionCallback callback) {
        // A grant result is dropped when no callback was given.
        if (callback == null) {
            return;
        }

        callback.onGranted(permissions, allGranted);
    }
}
