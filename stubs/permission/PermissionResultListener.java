// Stand-in for the runtime-permission framework (XXPermissions-derived): the settings page's answer.
package permission;

public interface PermissionResultListener {
    void onGranted();

    default void onDenied() {
    }
}
