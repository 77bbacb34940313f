// Stand-in for the runtime-permission framework (XXPermissions-derived): the hooks around a request.
package permission;

import android.app.Activity;

import java.util.ArrayList;

public interface PermissionHandler {
    default void requestPermissions(Activity activity, ArrayList<String> all, PermissionCallback callback) {
        PermissionRequester.request(activity, all, this, callback);
    }

    default void onPermissionsResult(ArrayList<String> granted, boolean all, PermissionCallback callback) {
        if (callback != null) {
            callback.onGranted(granted, all);
        }
    }

    default void onPermissionDenied(Activity activity, ArrayList<String> all, ArrayList<String> denied, boolean never, PermissionCallback callback) {
        if (callback != null) {
            callback.onDenied(denied, never);
        }
    }

    default void dismissPopup() {
    }
}
