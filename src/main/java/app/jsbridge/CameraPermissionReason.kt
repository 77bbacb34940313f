package app.jsbridge

import android.content.Context
import com.lorreno.browser.R

class CameraPermissionReason(private val reason: String?) : androidx.appcompat.widget.o_2() {
    override fun O(context: Context, permissionName: String): String {
        return reason ?: context.getString(R.string.browser_permission_camera_reason)
    }

}
