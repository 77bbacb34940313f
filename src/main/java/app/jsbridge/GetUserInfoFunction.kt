/*
 * Answers the page with the signed-in user's details, read from the key-value store plus the phone
 * number from the routed UserService, in one response with code 0.
 */
package app.jsbridge

import android.content.Context
import app.user.UserService
import com.lorreno.browser.core.BaseJsFunction
import com.lorreno.browser.core.DWebView
import com.lorreno.browser.core.JsResponseCallback
import com.lorreno.browser.ui.WebActivity
import com.therouter.TheRouter
import org.json.JSONObject
import storage.MmkvStore

class GetUserInfoFunction : BaseJsFunction {
    override fun execute(context: Context, webView: DWebView, data: String, callback: JsResponseCallback) {
        val jsonObj = JSONObject()
        // Only token defaults to an empty string; the other reads default to null, and org.json
        // drops a key put with null, so absent values are left out of the reply.
        jsonObj.put("token", MmkvStore.getInstance().mmkv.decodeString("token", ""))
        jsonObj.put("deviceToken", MmkvStore.getInstance().mmkv.decodeString("umeng_device_token", null))
        jsonObj.put("userId", MmkvStore.getInstance().mmkv.decodeString("userId", null))
        val userService = TheRouter.get(UserService::class.java)
        // If the router finds no UserService, phoneNumber is likewise left out.
        jsonObj.put("phoneNumber", userService?.getPhone())
        jsonObj.put("account", MmkvStore.getInstance().mmkv.decodeString("account", null))
        jsonObj.put("userName", MmkvStore.getInstance().mmkv.decodeString("userName", null))
        jsonObj.put("userSign", MmkvStore.getInstance().mmkv.decodeString("userSign", null))
        jsonObj.put("stationId", MmkvStore.getInstance().mmkv.decodeString("stationId", null))
        jsonObj.put("stationName", MmkvStore.getInstance().mmkv.decodeString("stationName", null))
        jsonObj.put("tenantId", MmkvStore.getInstance().mmkv.decodeString("tenantId", null))
        callback.sendResponse(0, jsonObj)
    }

    override fun onActivityReady(activity: WebActivity) {
    }

    override val name: String
        get() = "getUserInfo"

}
