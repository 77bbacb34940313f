/*
 * Maps permission names to display labels and joins them for messages. filterLabeled turns a
 * permission list into distinct labels, and joinLabels joins those with the localized separator.
 */
package permissionui;

import android.content.Context;
import android.text.TextUtils;

import com.lorreno.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Display labels of permissions, for the description popup and the denial hints.
 */
public final class PermissionLabels {

    private PermissionLabels() {
    }

    /** The labels of the permissions, each once; permissions without a label are left out. */
    public static ArrayList<String> filterLabeled(Context context, List<String> permissions) {
        ArrayList<String> labels = new ArrayList<>();
        for (String permission : permissions) {
            // labelOf returns 0 for any permission it does not know, and 0 is never a valid
            // Android resource ID.
            int id = labelOf(permission);
            // Duplicates are removed by label text, so fine and coarse location give a single
            // location label; for example, [FINE, COARSE, CAMERA] gives [location, camera].
            if (id != 0 && !labels.contains(context.getString(id))) {
                labels.add(context.getString(id));
            }
        }
        return labels;
    }

    public static String joinLabels(Context context, List<String> labels) {
        return TextUtils.join(context.getString(R.string.common_permission_comma), labels);
    }

    private static int labelOf(String permission) {
        switch (permission) {
            case "android.permission.ACCESS_FINE_LOCATION":
            case "android.permission.ACCESS_COARSE_LOCATION":
                return R.string.common_permission_location;
            case "android.permission.ACCESS_BACKGROUND_LOCATION":
                return R.string.common_permission_location_background;
            case "android.permission.BODY_SENSORS_BACKGROUND":
                return R.string.common_permission_body_sensors_background;
            case "android.permission.CAMERA":
                return R.string.common_permission_camera;
            // Only location, background location, background body sensors and camera have labels
            // here; everything else is dropped.
            default:
                return 0;
        }
    }
}
