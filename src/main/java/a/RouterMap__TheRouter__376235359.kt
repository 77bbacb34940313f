/*
 * Registers two route paths when the router calls init, each mapped to a target class name with an
 * empty action and a short description. ROUTERMAP0 repeats the same two entries as a JSON array,
 * so change both places together when a route changes.
 */
package a

import androidx.annotation.Keep

import com.therouter.router.IRouterMapAPT
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem

@Keep
class RouterMap__TheRouter__376235359 : IRouterMapAPT {
    companion object {
        const val TAG = "Created by routerdev, and KSP Version is 1.2.4."
        const val COUNT = 1
        const val THEROUTER_APT_VERSION = "1.2.4"
        /**
         * JSON form of the routes registered in addRoute. Both entries have empty params.
         */
        const val ROUTERMAP0: String =
            "[{\"path\":\"caesevogo://catles.com/android/WebFragment\",\"className\":\"com.lorreno.browser.ui.WebFragment\",\"action\":\"\",\"description\":\"WebFragment\",\"params\":{}},{\"path\":\"caesevogo://catles.com/android/WebView/WebActivity\",\"className\":\"com.lorreno.browser.ui.WebActivity\",\"action\":\"\",\"description\":\"WebActivity\",\"params\":{}}]"

        @JvmStatic
        fun addRoute() {
            addRouteItem(
                RouteItem(
                    "caesevogo://catles.com/android/WebFragment",
                    "com.lorreno.browser.ui.WebFragment",
                    "",
                    "WebFragment",

                )
            )
            addRouteItem(
                RouteItem(
                    "caesevogo://catles.com/android/WebView/WebActivity",
                    "com.lorreno.browser.ui.WebActivity",
                    "",
                    "WebActivity",

                )
            )
        }
    }

    /**
     * Delegates to the static addRoute, which can also be called without an instance.
     */
    override fun init() {
        addRoute()
    }
}
