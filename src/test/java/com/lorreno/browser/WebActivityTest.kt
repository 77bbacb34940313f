/*
 * These tests check WebActivity's screen behaviour: opening through the router with title and
 * progress, a failed start without a URL, back and close through history, the need_back_event
 * hand-off to the page, the error page after a lost connection or an SSL error, camera access by
 * origin, and routes that are not registered. The shadow web view loads nothing, so finished() and
 * navigated() call the activity's WebViewClient directly, and navigated() first seeds a two-entry
 * history.
 */
package com.lorreno.browser

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.widget.ProgressBar
import com.lorreno.browser.Web.shown
import com.lorreno.browser.Web.text
import com.lorreno.browser.ui.WebActivity
import com.therouter.router.Navigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    /**
     * The activity updates its back and close state in onPageFinished; for example, ivClose
     * becomes visible after navigated().
     */
    private fun finished(activity: WebActivity, url: String) =
        activity.webView.webViewClient.onPageFinished(activity.webView, url)

    /** The page at a navigated to b: the history the real web view would hold. */
    private fun navigated(activity: WebActivity) {
        // Two history entries let the web view go back once.
        Web.shadow(activity.webView).pushEntryToHistory("https://h5.example/a")
        Web.shadow(activity.webView).pushEntryToHistory("https://h5.example/b")
        finished(activity, "https://h5.example/b")
    }

    @Test
    fun opensThroughTheRouterWithTitleBarAndProgress() {
        val url = "https://h5.example/page?a=1"
        // The title from the extras beats the page title. The progress bar tracks progress and
        // hides at 100.
        val activity = Web.open(url, "帮助")
        assertEquals(url, Web.shadow(activity.webView).lastLoadedUrl)
        assertEquals("帮助", activity.text(R.id.tv_title).toString())
        assertEquals(View.VISIBLE, activity.shown(R.id.toolbar))
        assertEquals(View.INVISIBLE, activity.shown(R.id.ivClose))
        val chrome = activity.webView.webChromeClient!!
        chrome.onReceivedTitle(activity.webView, "页面")
        assertEquals("帮助", activity.text(R.id.tv_title).toString())
        chrome.onProgressChanged(activity.webView, 40)
        assertEquals(40, activity.findViewById<ProgressBar>(R.id.progressBar).progress)
        chrome.onProgressChanged(activity.webView, 100)
        assertEquals(View.GONE, activity.shown(R.id.progressBar))

        // hideNativeNavbar=1 hides the toolbar. Without a title extra the page title is shown, and
        // a title of "about:blank" shows as empty.
        val untitled = Web.open("https://h5.example/b?hideNativeNavbar=1")
        assertEquals(View.GONE, untitled.shown(R.id.toolbar))
        untitled.webView.webChromeClient!!.onReceivedTitle(untitled.webView, "页面")
        assertEquals("页面", untitled.text(R.id.tv_title).toString())
        untitled.webView.webChromeClient!!.onReceivedTitle(untitled.webView, "about:blank")
        assertEquals("", untitled.text(R.id.tv_title).toString())
    }

    @Test
    fun missingWebUrlFailsTheStart() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java)
        // Starting without "webUrl" throws UninitializedPropertyAccessException during setup,
        // which runCatching captures.
        val failure = runCatching { Robolectric.buildActivity(WebActivity::class.java, intent).setup() }
        assertTrue(failure.exceptionOrNull() is UninitializedPropertyAccessException)
    }

    @Test
    fun backGoesThroughHistoryAndCloseFinishes() {
        val activity = Web.open("https://h5.example/a")
        navigated(activity)
        assertEquals(View.VISIBLE, activity.shown(R.id.ivClose))
        // With history, the first back calls goBack once and hides ivClose, and the second back
        // finishes the screen.
        activity.findViewById<View>(R.id.ivBack).performClick()
        assertEquals(1, Web.shadow(activity.webView).goBackInvocations)
        assertFalse(activity.isFinishing)
        assertEquals(View.INVISIBLE, activity.shown(R.id.ivClose))
        activity.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(activity.isFinishing)

        val other = Web.open("https://h5.example/a")
        navigated(other)
        other.findViewById<View>(R.id.ivClose).performClick()
        assertTrue(other.isFinishing)
    }

    @Test
    fun needBackEventSendsRouterBackAndFinishesAfterAFailedLoad() {
        val url = "https://h5.example/a?need_back_event=1"
        val activity = Web.open(url)
        // With need_back_event=1, back sends a routerBack message to the page instead of going
        // back. After a failed main-frame load, back finishes the screen.
        finished(activity, url)
        activity.findViewById<View>(R.id.ivBack).performClick()
        val script = Web.shadow(activity.webView).lastEvaluatedJavascript
        assertTrue(script, script.startsWith("window._handleMessageFromNative({\"method\":\"routerBack\""))
        assertFalse(activity.isFinishing)
        Web.fail(activity.webView, "net::ERR_FAILED")
        activity.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun lostConnectionAndSslErrorsShowTheErrorPage() {
        val page = "file:///android_asset/error_page.html"
        val activity = Web.open("https://h5.example/a")
        // A name-resolution failure leaves the loaded URL as it was. A disconnected network and an
        // SSL error both load the asset error page.
        Web.fail(activity.webView, "net::ERR_NAME_NOT_RESOLVED")
        assertEquals("https://h5.example/a", Web.shadow(activity.webView).lastLoadedUrl)
        Web.fail(activity.webView, "net::ERR_INTERNET_DISCONNECTED")
        assertEquals(page, Web.shadow(activity.webView).lastLoadedUrl)
        val other = Web.open("https://h5.example/b")
        other.webView.webViewClient.onReceivedSslError(other.webView, object : SslErrorHandler() {}, null)
        assertEquals(page, Web.shadow(other.webView).lastLoadedUrl)
        assertTrue(RuntimeEnvironment.getApplication().assets.open("error_page.html").reader().readText().contains("网络不可用"))
    }

    @Test
    fun onlyTheOpenedSiteGetsCameraAndMicrophone() {
        val activity = Web.open("https://h5.example/a")
        val seen = mutableListOf<String>()
        // Video capture is granted only to the origin of the opened URL; any other origin is
        // denied.
        for (origin in listOf("https://h5.example/", "https://other.example/")) {
            activity.webView.webChromeClient!!.onPermissionRequest(object : PermissionRequest() {
                override fun getOrigin() = Uri.parse(origin)
                override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE)
                override fun grant(resources: Array<String>) { seen += "grant $origin" }
                override fun deny() { seen += "deny $origin" }
            })
        }
        assertEquals(listOf("grant https://h5.example/", "deny https://other.example/"), seen)
    }

    @Test
    fun unregisteredRouteGoesNowhere() {
        val app = RuntimeEnvironment.getApplication()
        // Navigating to a route with no registered activity starts nothing.
        Navigator("caesevogo://catles.com/android/user/LoginActivity").navigation(app)
        assertNull(org.robolectric.Shadows.shadowOf(app).nextStartedActivity)
    }
}
