// Stand-in for the runtime-permission framework (XXPermissions-derived): the settings page round trip.
package permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import java.util.List;

import intents.SettingsIntents;

/**
 * Resumed with shouldRequest set, it opens the settings page once; on return it removes itself and
 * tells the listener whether the permissions are now granted.
 */
public final class RationaleFragment extends Fragment {
    private static final int REQUEST_CODE = 1026;

    public boolean shouldRequest;
    public PermissionResultListener listener;
    private boolean started;

    @Override
    public void onResume() {
        super.onResume();
        if (!shouldRequest) {
            remove();
        } else if (!started) {
            started = true;
            startActivityForResult(SettingsIntents.appSettingsIntent(getActivity(), permissions()), REQUEST_CODE);
        }
    }

    /** Back from the settings page: granted or not, as the permissions now stand. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        Activity activity = getActivity();
        remove();
        if (listener == null || activity == null) {
            return;
        }
        if (PermissionChecks.isGranted(activity, permissions())) {
            listener.onGranted();
        } else {
            listener.onDenied();
        }
    }

    private List<String> permissions() {
        return getArguments().getStringArrayList("request_permissions");
    }

    private void remove() {
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
