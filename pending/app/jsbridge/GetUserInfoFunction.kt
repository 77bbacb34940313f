package app.jsbridge

import android.content.Context
import app.store.KvStore
import app.user.UserService
import com.lorreno.browser.core.BaseJsFunction
import com.lorreno.browser.core.DWebView
import com.lorreno.browser.core.JsResponseCallback
import com.lorreno.browser.ui.WebActivity
import org.json.JSONObject

class GetUserInfoFunction : BaseJsFunction {
    override fun execute(context: Context, webView: DWebView, data: String, callback: JsResponseCallback) {
        val jsonObj = JSONObject()
        jsonObj.put("token", KvStore.getInstance().kv.getStringOrDefault("token", ""))
        jsonObj.put("deviceToken", KvStore.getInstance().kv.getString("umeng_device_token"))
        jsonObj.put("userId", KvStore.getInstance().kv.getString("userId"))
        val userService = ha.c_2.a(UserService::class.java)
        jsonObj.put("phoneNumber", userService?.getPhone())
        jsonObj.put("account", KvStore.getInstance().kv.getString("account"))
        jsonObj.put("userName", KvStore.getInstance().kv.getString("userName"))
        jsonObj.put("userSign", KvStore.getInstance().kv.getString("userSign"))
        jsonObj.put("stationId", KvStore.getInstance().kv.getString("stationId"))
        jsonObj.put("stationName", KvStore.getInstance().kv.getString("stationName"))
        jsonObj.put("tenantId", KvStore.getInstance().kv.getString("tenantId"))
        callback.sendResponse(0, jsonObj)
    }

    override fun onActivityReady(activity: WebActivity) {
    }

    override val name: String
        get() = "getUserInfo"

}
