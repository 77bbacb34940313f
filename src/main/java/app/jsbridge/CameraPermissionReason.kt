/*
 * Supplies the camera permission explanation: the page's own reason text when given, otherwise the
 * app's default camera reason string.
 */
package app.jsbridge

import android.content.Context
import permissionui.PermissionDescriptionProvider
import com.lorreno.browser.R

class CameraPermissionReason(private val reason: String?) : PermissionDescriptionProvider() {
    override fun getDescription(context: Context, permissionLabel: String): String {
        return reason ?: context.getString(R.string.browser_permission_camera_reason)
    }

}
