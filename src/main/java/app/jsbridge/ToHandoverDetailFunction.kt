package app.jsbridge

import android.content.Context
import com.lorreno.browser.core.BaseJsFunction
import com.lorreno.browser.core.DWebView
import com.lorreno.browser.core.JsResponseCallback
import com.lorreno.browser.ui.WebActivity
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
        val vin = obj.getString("vin")
        val navigator = la.e_2("caesevogo://catles.com/android/electric/JoinLendEleListActivity")
        navigator.c.putString("key_vin", vin)
        // Open the route with the default navigation options
        la.e_2.h(navigator, context, 2)
    }

    override fun unbindFromActivity(activity: WebActivity) {
    }
}
