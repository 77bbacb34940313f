/*
 * Reads one string value from the shared MMKV store for a key sent by the page, and returns it as
 * {"value": ...} with status 200.
 */
package app.jsbridge

import android.content.Context
import com.lorreno.browser.core.BaseJsFunction
import com.lorreno.browser.core.DWebView
import com.lorreno.browser.core.JsResponseCallback
import com.lorreno.browser.ui.WebActivity
import org.json.JSONObject
import storage.MmkvStore

class GetKeyValueFunction : BaseJsFunction {
    override val name: String
        get() = "getKeyValue"

    override fun execute(
        context: Context,
        webView: DWebView,
        data: String,
        callback: JsResponseCallback
    ) {
        // The payload must be JSON with a "key" string; a missing key or malformed JSON throws
        // JSONException before any response is sent.
        val obj = JSONObject(data)
        val key = obj.getString("key")
        val resObj = JSONObject()
        // An absent key decodes to null, and org.json drops a null put, so the page then receives
        // an empty object, not {"value": null}.
        resObj.put("value", MmkvStore.getInstance().mmkv.decodeString(key, null))
        callback.sendResponse(200, resObj)
    }

    override fun unbindFromActivity(activity: WebActivity) {
    }
}
