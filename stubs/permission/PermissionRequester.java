// Stand-in for the runtime-permission framework (XXPermissions-derived): the request builder and the request.
package permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public final class PermissionRequester {
    private static final int REQUEST_CODE = 1025;

    public final ArrayList<String> permissions = new ArrayList<>();
    public PermissionHandler handler;
    private final Context context;

    public PermissionRequester(Context context) {
        this.context = context;
    }

    /** Answers at once when every permission is granted; else the handler asks for them. */
    public void request(PermissionCallback callback) {
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (!(c instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) c;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        PermissionHandler h = handler != null ? handler : new PermissionHandler() {};
        ArrayList<String> all = new ArrayList<>(permissions);
        if (PermissionChecks.isGranted(activity, all)) {
            h.onPermissionsResult(all, true, callback);
            h.dismissPopup();
            return;
        }
        h.requestPermissions(activity, all, callback);
    }

    /** Shows the system prompt; the answer goes to the handler as the grant state then stands. */
    public static void request(Activity activity, List<String> permissions, PermissionHandler handler, PermissionCallback callback) {
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = new ArrayList<>(permissions);
        fragment.handler = handler;
        fragment.callback = callback;
        fragment.setRetainInstance(true);
        activity.getFragmentManager().beginTransaction().add(fragment, fragment.toString()).commitAllowingStateLoss();
    }

    static void answer(Activity activity, ArrayList<String> all, PermissionHandler handler, PermissionCallback callback) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ArrayList<String> denied = PermissionChecks.getDenied(activity, all);
        ArrayList<String> granted = new ArrayList<>(all);
        granted.removeAll(denied);
        if (denied.isEmpty()) {
            handler.onPermissionsResult(all, true, callback);
        } else {
            boolean never = false;
            for (String permission : denied) {
                never |= Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !activity.shouldShowRequestPermissionRationale(permission);
            }
            handler.onPermissionDenied(activity, all, denied, never, callback);
            if (!granted.isEmpty()) {
                handler.onPermissionsResult(granted, false, callback);
            }
        }
        handler.dismissPopup();
    }

    /** Headless fragment that asks once and answers when the prompt closes. */
    public static final class RequestFragment extends Fragment {
        ArrayList<String> permissions;
        PermissionHandler handler;
        PermissionCallback callback;
        private boolean requested;

        @Override
        public void onResume() {
            super.onResume();
            if (permissions == null) {
                remove();
            } else if (!requested) {
                requested = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Every permission, those in PermissionChecks.SPECIAL included, goes to the
                    // runtime prompt here, where XXPermissions opens each special permission's own
                    // settings page instead.
                    requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
                } else {
                    onRequestPermissionsResult(REQUEST_CODE, new String[0], new int[0]);
                }
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Activity activity = getActivity();
            remove();
            answer(activity, permissions, handler, callback);
        }

        private void remove() {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
