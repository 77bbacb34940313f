/*
 * Supplies the location-permission rationale text, ignoring the permission label and always using
 * the same string resource.
 */
package app.jsbridge

import android.content.Context
import permissionui.PermissionDescriptionProvider
import com.lorreno.common.R

class LocationPermissionRationale : PermissionDescriptionProvider() {
    override fun getDescription(context: Context, permissionLabel: String): String {
        return context.getString(R.string.common_permission_location_reason)
    }
}
