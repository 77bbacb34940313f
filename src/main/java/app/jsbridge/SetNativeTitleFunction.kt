/*
 * Sets the native title bar text from the page. The title view comes from the binding captured
 * when the handler is bound to the web activity.
 */
package app.jsbridge

import android.content.Context
import com.lorreno.browser.core.BaseJsFunction
import com.lorreno.browser.core.DWebView
import com.lorreno.browser.core.JsResponseCallback
import com.lorreno.browser.ui.WebActivity
import databinding.WebBinding
import org.json.JSONObject

class SetNativeTitleFunction : BaseJsFunction {

    override val name: String
        get() = "setNativeTitle"

    /**
     * This is assigned only in bindToActivity; if execute runs before binding, the lateinit access
     * throws.
     */
    lateinit var binding: WebBinding

    override fun bindToActivity(activity: WebActivity, binding: WebBinding) {
        super.bindToActivity(activity, binding)
        this.binding = binding
    }

    /**
     * Expects {"title": "..."}; no response is sent back through the callback.
     */
    override fun execute(context: Context, webView: DWebView, data: String, callback: JsResponseCallback) {
        val obj = JSONObject(data)
        val title = obj.getString("title")
        binding.titleView.text = title
    }

    override fun unbindFromActivity(activity: WebActivity) {
    }
}
