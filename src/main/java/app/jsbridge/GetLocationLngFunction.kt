/*
 * Answers the page's location query in two stages: it first fills a result object with the stored
 * city coordinates, then asks for the fine and coarse location permissions.
 * LocationPermissionCallback receives the permission outcome, adds a live fix to that same object,
 * and replies through the page's callback. The payload the page sends is not read.
 */
package app.jsbridge

import android.content.Context
import com.lorreno.browser.core.BaseJsFunction
import com.lorreno.browser.core.DWebView
import com.lorreno.browser.core.JsResponseCallback
import com.lorreno.browser.ui.WebActivity
import org.json.JSONObject
import permission.PermissionLists
import permission.PermissionRequester
import permissionui.PermissionDialogManager
import storage.MmkvStore

class GetLocationLngFunction : BaseJsFunction {

    override val name: String
        get() = "getLocationLng"

    override fun execute(
        context: Context,
        webView: DWebView,
        data: String,
        callback: JsResponseCallback
    ) {
        // This object is shared with LocationPermissionCallback, which adds the current fix before
        // replying, so the stored values go out even when location fails.
        val data = JSONObject()

        val sp = MmkvStore.getInstance()
        // The stored "lat" and "lon" entries are sent as cityLat and cityLon; the fixed numbers
        // are used only when nothing is stored.
        data.put("cityLat", sp.mmkv.decodeDouble("lat", 24.479833))
        data.put("cityLon", sp.mmkv.decodeDouble("lon", 118.089425))

        val request = PermissionRequester(context)
        val list = PermissionLists.asList(
            arrayOf(
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"
            )
        )
        // Add each location permission that is not requested yet
        if (!list.isEmpty()) {
            @Suppress("UNCHECKED_CAST")
            for (permission in list as ArrayList<String>) {
                // Each permission is added to the request only once, even if the request already
                // holds it.
                val requested = request.permissions
                if (permission in requested) {
                    continue
                }
                requested.add(permission)
            }
        }
        // The dialog manager shows the location rationale text before the system prompt; it must
        // be set before request() is called.
        request.handler = PermissionDialogManager(LocationPermissionRationale())
        request.request(LocationPermissionCallback(context, data, callback))
    }

    override fun unbindFromActivity(activity: WebActivity) {
    }
}
