// Stand-in for the runtime-permission framework (XXPermissions-derived): the hooks around a request.
package permission;

public interface PermissionHandler {
}
