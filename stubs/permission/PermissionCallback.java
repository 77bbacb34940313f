// Stand-in for the runtime-permission framework (XXPermissions-derived): the request's result callback.
package permission;

import java.util.List;

public interface PermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
