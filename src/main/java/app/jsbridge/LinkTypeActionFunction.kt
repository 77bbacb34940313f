package app.jsbridge

import android.content.Context
import app.miniprogram.MiniProgramApi
import com.lorreno.browser.core.BaseJsFunction
import com.lorreno.browser.core.DWebView
import com.lorreno.browser.core.JsResponseCallback
import com.lorreno.browser.ui.WebActivity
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
        val linkPath = json.getString("linkPath").split(",")[0]
        val linkType = json.getString("linkType")
        when (linkType) {
            "native" ->
                la.e_2.h(la.e_2(linkPath), context, 2)
            "H5" -> {
                val navigator = la.e_2("caesevogo://catles.com/android/WebView/WebActivity")
                navigator.c.putString("webUrl", linkPath)
                la.e_2.h(navigator, context, 2)
            }
            "mini_program"-> {
                val api = ha.c_2.a(MiniProgramApi::class.java)
                api?.open(context.applicationContext, json.getString("originalId"))
            }

        }
    }

    override fun onActivityReady(activity: WebActivity) {
    }

}
