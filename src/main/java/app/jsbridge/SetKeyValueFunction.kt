/*
 * Writes every entry of a page-supplied JSON object into the shared MMKV store as a string, then
 * sends the page status 200 with an empty object.
 */
package app.jsbridge

import android.content.Context
import com.lorreno.browser.core.BaseJsFunction
import com.lorreno.browser.core.DWebView
import com.lorreno.browser.core.JsResponseCallback
import com.lorreno.browser.ui.WebActivity
import org.json.JSONObject
import storage.MmkvStore

class SetKeyValueFunction : BaseJsFunction {
    override val name: String
        get() = "setKeyValue"

    override fun execute(
        context: Context,
        webView: DWebView,
        data: String,
        callback: JsResponseCallback
    ) {
        val obj = JSONObject(data)
        // The payload must look like {"data":{"k1":"v1","k2":"v2"}}; a missing "data" throws
        // before anything is written.
        val dataObj = obj.getJSONObject("data")
        val store = MmkvStore.getInstance()
        for (key in dataObj.keys()) {
            val value = dataObj.getString(key)
            // Keys are written one at a time, so an existing key is overwritten, and if a later
            // value fails to read, the earlier keys are already saved.
            store.mmkv.encode(key, value)
        }
        callback.sendResponse(200, JSONObject())
    }

    override fun unbindFromActivity(activity: WebActivity) {
    }
}
