/*
 * Routes a page's link request by linkType: native paths go straight to the router, H5 links open
 * in the in-app web activity and mini programs open through the routed MiniProgramApi.
 */
package app.jsbridge

import android.content.Context
import app.miniprogram.MiniProgramApi
import com.lorreno.browser.core.BaseJsFunction
import com.lorreno.browser.core.DWebView
import com.lorreno.browser.core.JsResponseCallback
import com.lorreno.browser.ui.WebActivity
import com.therouter.TheRouter
import com.therouter.router.Navigator
import org.json.JSONObject

/**
 * 按 linkType 跳转到原生页面、H5 或小程序
 *
 */
class LinkTypeActionFunction : BaseJsFunction {

    override val name: String
        get() = "linkTypeAction"

    override fun execute(
        context: Context,
        webView: DWebView,
        data: String,
        callback: JsResponseCallback
    ) {
        val json = JSONObject(data)
        // Only the first comma-separated segment is used: "a,b" navigates to "a".
        val linkPath = json.getString("linkPath").split(",")[0]
        val linkType = json.getString("linkType")
        // Any other linkType does nothing, and no case sends a response through the callback.
        when (linkType) {
            "native" ->
                Navigator(linkPath).navigation(context)
            "H5" -> {
                val navigator = Navigator("caesevogo://catles.com/android/WebView/WebActivity")
                navigator.extras.putString("webUrl", linkPath)
                navigator.navigation(context)
            }
            "mini_program"-> {
                val api = TheRouter.get(MiniProgramApi::class.java)
                // originalId is read only here; if no MiniProgramApi is registered, nothing opens.
                api?.open(context.applicationContext, json.getString("originalId"))
            }

        }
    }

    override fun onActivityReady(activity: WebActivity) {
    }

}
