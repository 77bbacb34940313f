package app.jsbridge

import android.content.Context
import com.lorreno.common.R

class LocationPermissionRationale : androidx.appcompat.widget.o_2() {
    override fun O(context: Context, permissionName: String): String {
        return context.getString(R.string.common_permission_location_reason)
    }
}
