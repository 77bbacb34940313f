package app.jsbridge

import android.content.Context
import android.content.Intent
import com.lorreno.browser.core.BaseJsFunction
import com.lorreno.browser.core.DWebView
import com.lorreno.browser.core.JsResponseCallback
import com.lorreno.browser.ui.WebActivity
import org.json.JSONObject

/**
 * 跳转到首页，
 */
class JumpMainFunction : BaseJsFunction {

    override val name: String
        get() = "jumpMain"

    override fun execute(context: Context, webView: DWebView, data: String, callback: JsResponseCallback) {
        val json = JSONObject(data)
        val mainType: Int = if (json.has("mainType")) json.getInt("mainType") else 0
        val navigator = la.e_2("caesevogo://catles.com/android/home/MainActivity")
        val extras = navigator.c
        extras.putInt("index",mainType)
        extras.putInt("therouter_intent_flags", Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        la.e_2.h(navigator, context, 2)
    }

    override fun onActivityReady(activity: WebActivity) {
    }

}
