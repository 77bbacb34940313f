/*
 * Logs the user out from the page. It removes the stored "login" and "token" entries, opens the
 * login screen in a fresh task, and finishes the current Activity. It ignores the payload and
 * sends no response.
 */
package app.jsbridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.lorreno.browser.core.BaseJsFunction
import com.lorreno.browser.core.DWebView
import com.lorreno.browser.core.JsResponseCallback
import com.lorreno.browser.ui.WebActivity
import com.therouter.router.Navigator
import storage.MmkvStore

class ToLoginFunction : BaseJsFunction {

    override val name: String
        get() = "toLogin"

    override fun execute(
        context: Context,
        webView: DWebView,
        data: String,
        callback: JsResponseCallback
    ) {
        val store = MmkvStore.getInstance()
        store.mmkv.remove("login")
        // Clear the saved token
        val tokenStore = MmkvStore.getInstance()
        val empty = TextUtils.isEmpty(null)
        val mmkv = tokenStore.mmkv
        if (empty) {
            mmkv.remove("token")
        } else {
            mmkv.encode("token", null)
        }
        val navigator = Navigator("caesevogo://catles.com/android/user/LoginActivity")
        // NEW_TASK together with CLEAR_TASK is passed through the router's flags extra, so the
        // login screen starts with the existing back stack cleared.
        navigator.extras.putInt("therouter_intent_flags", Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Navigation comes before finish() so the login screen is already launched when this
        // screen closes; the context must be an Activity or the cast throws.
        navigator.navigation(context)
        (context as Activity).finish()
    }

    override fun unbindFromActivity(activity: WebActivity) {
    }
}
