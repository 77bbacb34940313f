/*
 * Registers one route path, mapped to an activity class name with an empty action, when the router
 * calls init. ROUTERMAP0 holds the same entry as JSON.
 */
package a

import androidx.annotation.Keep

import com.therouter.router.IRouterMapAPT
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem

@Keep
class RouterMap__TheRouter__470261878 : IRouterMapAPT {
    companion object {
        const val TAG = "Created by routerdev, and KSP Version is 1.2.4."
        const val COUNT = 1
        const val THEROUTER_APT_VERSION = "1.2.4"
        /**
         * Must match the RouteItem in addRoute field for field, including the non-ASCII
         * description.
         */
        const val ROUTERMAP0: String =
            "[{\"path\":\"caesevogo://catles.com/android/home/MainActivity\",\"className\":\"com.fenbeno.android.MainActivity\",\"action\":\"\",\"description\":\"首页\",\"params\":{}}]"

        @JvmStatic
        fun addRoute() {
            addRouteItem(
                RouteItem(
                    "caesevogo://catles.com/android/home/MainActivity",
                    "com.fenbeno.android.MainActivity",
                    "",
                    "首页"
                )
            )
        }
    }

    /**
     * Each call passes the route to addRouteItem again.
     */
    override fun init() {
        addRoute()
    }
}
