/*
 * Opens one of two native pages named by pagerId and announces it with a PagerOpenedEvent on the
 * default EventBus.
 */
package app.jsbridge

import android.content.Context
import com.lorreno.browser.core.BaseJsFunction
import com.lorreno.browser.core.DWebView
import com.lorreno.browser.core.JsResponseCallback
import com.lorreno.browser.ui.WebActivity
import com.therouter.router.Navigator
import org.json.JSONObject
import org.greenrobot.eventbus.EventBus

/**
 * 按 pagerId 打开页面
 */
class OpenPagerFunction : BaseJsFunction {

    override val name: String
        get() = "openPager"

    override fun execute(context: Context, webView: DWebView, data: String, callback: JsResponseCallback) {
        val json = JSONObject(data)
        val mainType = json.getString("pagerId")
        // pagerId is required; only MyTimePackage and MyElectricity match, any other id does
        // nothing, and the page gets no response either way.
        if (mainType == "MyTimePackage" ){
            Navigator("caesevogo://catles.com/android/electric/MyTimesPackagesActivity").navigation(context)
            // The event is posted right after navigation is requested, for subscribers outside
            // this class.
            EventBus.getDefault().post(PagerOpenedEvent())
        }
        if (mainType == "MyElectricity" )
        {
            Navigator("caesevogo://catles.com/android/electric/MyElectricityActivity").navigation(context)
            EventBus.getDefault().post(PagerOpenedEvent())
        }
    }

    override fun onActivityReady(activity: WebActivity) {
    }

}
