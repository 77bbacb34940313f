/*
 * Opens the handover detail screen through a router path, passing the vehicle's "vin" from the
 * page payload as the "key_vin" extra. It sends no response back to the page.
 */
package app.jsbridge

import android.content.Context
import com.lorreno.browser.core.BaseJsFunction
import com.lorreno.browser.core.DWebView
import com.lorreno.browser.core.JsResponseCallback
import com.lorreno.browser.ui.WebActivity
import com.therouter.router.Navigator
import org.json.JSONObject

class ToHandoverDetailFunction : BaseJsFunction {

    override val name: String
        get() = "toHandoverDetail"

    override fun execute(
        context: Context,
        webView: DWebView,
        data: String,
        callback: JsResponseCallback
    ) {
        val obj = JSONObject(data)
        // A payload without "vin" throws JSONException, so nothing is opened.
        val vin = obj.getString("vin")
        val navigator = Navigator("caesevogo://catles.com/android/electric/JoinLendEleListActivity")
        navigator.extras.putString("key_vin", vin)
        // Open the route with the default navigation options
        navigator.navigation(context)
    }

    override fun unbindFromActivity(activity: WebActivity) {
    }
}
