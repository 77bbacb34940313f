/*
 * Sends the app back to its main screen, clearing the task, with the tab chosen by the page.
 */
package app.jsbridge

import android.content.Context
import android.content.Intent
import com.lorreno.browser.core.BaseJsFunction
import com.lorreno.browser.core.DWebView
import com.lorreno.browser.core.JsResponseCallback
import com.lorreno.browser.ui.WebActivity
import com.therouter.router.Navigator
import org.json.JSONObject

/**
 * 跳转到首页，
 */
class JumpMainFunction : BaseJsFunction {

    override val name: String
        get() = "jumpMain"

    override fun execute(context: Context, webView: DWebView, data: String, callback: JsResponseCallback) {
        val json = JSONObject(data)
        // mainType defaults to 0 and goes out as the index extra; NEW_TASK plus CLEAR_TASK, passed
        // under the router's flags key, starts the main activity in a fresh task with the old
        // stack cleared.
        val mainType: Int = if (json.has("mainType")) json.getInt("mainType") else 0
        val navigator = Navigator("caesevogo://catles.com/android/home/MainActivity")
        val extras = navigator.extras
        extras.putInt("index",mainType)
        extras.putInt("therouter_intent_flags", Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        navigator.navigation(context)
    }

    override fun onActivityReady(activity: WebActivity) {
    }

}
