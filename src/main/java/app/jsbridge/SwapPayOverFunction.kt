/*
 * Clears the stored "is_showed_changepower_order_dialog" flag when the page reports that a payment
 * is over. It ignores the payload and sends no response.
 */
package app.jsbridge

import android.content.Context
import com.lorreno.browser.core.BaseJsFunction
import com.lorreno.browser.core.DWebView
import com.lorreno.browser.core.JsResponseCallback
import com.lorreno.browser.ui.WebActivity
import storage.MmkvStore

class SwapPayOverFunction : BaseJsFunction {

    override val name: String
        get() = "swapPayOver"

    override fun execute(
        context: Context,
        webView: DWebView,
        data: String,
        callback: JsResponseCallback
    ) {
        val store = MmkvStore.getInstance()
        store.mmkv.remove("is_showed_changepower_order_dialog")
    }

    override fun unbindFromActivity(activity: WebActivity) {
    }
}
