/*
 * Robolectric tests for the web fragment reached through the router, and for the shared pool of
 * web views. host builds a FragmentActivity, looks the fragment class up in the route map by its
 * URL, creates it by reflection, passes the page URL and title as arguments and commits it at
 * once, so each test starts with the view built and the page loaded. The tests then act through
 * the shadowed WebView (loaded URL, evaluated script, bridge calls made through Web.call) and
 * through clicks on the toolbar buttons. The lifecycle test puts an interceptor into TheRouter's
 * private providers map and removes it in finally, so no other test sees it.
 */
package com.lorreno.browser

import android.app.Activity
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lorreno.browser.Web.shown
import com.lorreno.browser.Web.text
import com.lorreno.browser.core.DWebViewPool
import com.lorreno.browser.ui.WebFragment
import com.therouter.TheRouter
import com.therouter.flow.Digraph
import com.therouter.inject.Interceptor
import com.therouter.router.matchRouteMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import page.PageLifecycleListener

@RunWith(RobolectricTestRunner::class)
class WebFragmentTest {

    /**
     * Returns the hosting activity together with its fragment, so a test can click toolbar views
     * on the one and reach the webView of the other.
     */
    private fun host(url: String): Pair<FragmentActivity, WebFragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // matchRouteMap gives null for a path with no route; the !! makes a missing route fail
        // here, not later.
        val type = Class.forName(matchRouteMap("caesevogo://catles.com/android/WebFragment")!!.className)
        // The cast to Fragment comes first, so a routed class that is no fragment fails on that
        // cast.
        val fragment = (type.getDeclaredConstructor().newInstance() as Fragment) as WebFragment
        fragment.arguments = bundleOf("webUrl" to url, "title" to "片段")
        // commitNow runs the transaction before returning, so the fragment's views and webView
        // exist when host hands them back.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    @Test
    fun showsThePageFromItsRouteArguments() {
        val (activity, fragment) = host("https://h5.example/f")
        assertEquals("https://h5.example/f", Web.shadow(fragment.webView).lastLoadedUrl)
        assertEquals("片段", activity.text(R.id.tv_title).toString())
        assertEquals(View.VISIBLE, activity.shown(R.id.toolbar))
        // Acts as the page calling the bridge method, with a callback id, to hide the toolbar.
        Web.call(fragment.webView, "TitleBarControlFunction", """{"data":{"visible":false},"_dscbstub":"cb"}""")
        assertEquals(View.GONE, activity.shown(R.id.toolbar))
        // With no need_back_event in the URL, back finishes the activity.
        activity.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backSendsRouterBackAndCloseFinishes() {
        val url = "https://h5.example/f?need_back_event=1"
        val (activity, fragment) = host(url)
        // The load is reported finished before back is pressed; with need_back_event=1 back then
        // goes to the page as a routerBack call instead of finishing.
        fragment.webView.webViewClient.onPageFinished(fragment.webView, url)
        activity.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(Web.shadow(fragment.webView).lastEvaluatedJavascript.contains("\"method\":\"routerBack\""))
        // Close still finishes, even though back did not.
        assertFalse(activity.isFinishing)
        activity.findViewById<View>(R.id.ivClose).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pageVisibilityGoesToTheLifecycleServiceWhenOneIsProvided() {
        val seen = mutableListOf<String>()
        val listener = object : PageLifecycleListener {
            override fun activate(activity: Activity, url: String) { seen += "on $url" }
            override fun deactivate(activity: Activity, url: String) { seen += "off $url" }
        }
        val provider = object : Interceptor {
            override fun initFlowTask(context: android.content.Context, digraph: Digraph) {}
            @Suppress("UNCHECKED_CAST")
            override fun <T : Any> interception(call: Class<T>?, vararg params: Any?) =
                if (call == PageLifecycleListener::class.java) listener as T else null
        }
        // TheRouter keeps its providers in a private static map, so reflection is the only way in;
        // the finally below takes the entry out again.
        @Suppress("UNCHECKED_CAST")
        val providers = TheRouter::class.java.getDeclaredField("providers").apply { isAccessible = true }.get(null) as MutableMap<String, Interceptor>
        // Pausing before any provider is registered checks that a missing lifecycle service is
        // simply skipped.
        Web.controller("https://h5.example/p?x=1").pause()
        assertEquals(emptyList<String>(), seen) // none is provided in this code: nothing happens
        providers["test"] = provider
        try {
            Web.controller("https://h5.example/p?x=1").pause()
            val (_, fragment) = host("https://h5.example/f?y=2")
            fragment.onPause()
            // Each URL is reported without its query string: p?x=1 arrives as p and f?y=2 as f,
            // each activate followed by its deactivate.
            assertEquals(listOf("on https://h5.example/p", "off https://h5.example/p", "on https://h5.example/f", "off https://h5.example/f"), seen)
        } finally {
            providers.remove("test")
        }
    }

    @Test
    fun poolHandsARecycledViewOutAgainClearedOnTheNewContext() {
        val first = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // obtain needs a context, and the view is built on this first activity.
        val view = DWebViewPool.obtain(first)
        view.loadUrl("https://h5.example/old")
        first.setContentView(view)
        DWebViewPool.recycle(view)
        // recycle detaches the view from the parent it was attached to.
        assertEquals(null, view.parent)
        // The old page is replaced by loading empty data, so the next user sees none of it.
        assertEquals("", Web.shadow(view).lastLoadDataWithBaseURL.data)
        val second = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        assertSame(view, DWebViewPool.obtain(second))
        // The pooled view's MutableContextWrapper is rebased on the activity that obtains it, so
        // the first activity is no longer held.
        assertSame(second, (view.context as android.content.MutableContextWrapper).baseContext)
        // History is cleared as well, so back cannot return to the old page.
        assertTrue(Web.shadow(view).wasClearHistoryCalled())
        // The pool held the one recycled view, so a second obtain builds a fresh one.
        assertNotSame(view, DWebViewPool.obtain(second))
    }
}
