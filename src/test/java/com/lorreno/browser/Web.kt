/*
 * These helpers open WebActivity the way the app does, through TheRouter. They put the URL and
 * optional title into a Navigator's extras, navigate, and build the activity from the intent the
 * router started. call plays the page side of the bridge and then idles the main looper, so posted
 * UI work is finished before the caller asserts. fail fakes the engine's main-frame error
 * callback, and reply builds the script the bridge evaluates to answer a page callback.
 */
package com.lorreno.browser

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.widget.TextView
import com.lorreno.browser.core.DWebView
import com.lorreno.browser.ui.WebActivity
import com.therouter.router.Navigator
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowWebView

/** Opens web screens through the router, as the app does, and plays the page side of the bridge. */
object Web {
    /**
     * This must match the route registered for WebActivity; a route that is not registered starts
     * no activity.
     */
    const val ROUTE = "caesevogo://catles.com/android/WebView/WebActivity"

    fun open(url: String, title: String? = null): WebActivity = controller(url, title).get()

    fun controller(url: String, title: String? = null): ActivityController<WebActivity> {
        val app = RuntimeEnvironment.getApplication()
        val navigator = Navigator(ROUTE)
        // WebActivity cannot start without "webUrl", as WebActivityTest shows.
        navigator.extras.putString("webUrl", url)
        title?.let { navigator.extras.putString("title", it) }
        navigator.navigation(app)
        // This takes the intent the router just started, so each open uses its own navigation.
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(WebActivity::class.java, intent).setup()
    }

    fun shadow(webView: DWebView): ShadowWebView = shadowOf(webView)

    /** The page calls `_dsbridge.call(name, args)`. */
    fun call(webView: DWebView, name: String, args: String): String {
        val bridge = shadow(webView).getJavascriptInterface("_dsbridge") as DWebView.InnerJavascriptInterface
        // The result is the synchronous return value. The looper is idled only afterwards, so
        // posted work finishes before the caller checks the screen.
        return bridge.call(name, args).also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** The engine reports that the page's main-frame load failed with [description]. */
    fun fail(webView: DWebView, description: String) {
        val request = object : WebResourceRequest {
            // If no URL has loaded, the request reports about:blank.
            override fun getUrl() = Uri.parse(webView.url ?: "about:blank")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        webView.webViewClient.onReceivedError(webView, request, object : WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = description
        })
    }

    /**
     * For reply("cb7", "{...}") the result is window["cb7"](JSON.stringify({...}));delete
     * window["cb7"], which calls the page callback once and then removes it.
     */
    fun reply(cb: String, json: String) = "window[\"$cb\"](JSON.stringify($json));delete window[\"$cb\"]"

    fun Activity.text(id: Int): CharSequence? = findViewById<TextView>(id).text
    fun Activity.shown(id: Int): Int = findViewById<View>(id).visibility
}
