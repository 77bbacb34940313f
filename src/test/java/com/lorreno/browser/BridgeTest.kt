/*
 * These tests drive WebActivity's JavaScript bridge the way a page would, through the "_dsbridge"
 * interface on its DWebView. Each test gets a new activity from the property initialiser. Answers
 * to the page are checked as the last script evaluated on the shadow web view, against scripts
 * built by Web.reply.
 */
package com.lorreno.browser

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.lorreno.browser.Web.shown
import com.lorreno.browser.Web.text
import com.lorreno.browser.core.DWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ui.dialog.DialDialog

@RunWith(RobolectricTestRunner::class)
class BridgeTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh activity.
     */
    private val activity = Web.open("https://h5.example/a")
    private val webView = activity.webView
    private fun lastScript(): String? = Web.shadow(webView).lastEvaluatedJavascript
    /**
     * The "_dscbstub" key names the callback "cb", so the bridge is expected to answer by
     * evaluating a script.
     */
    private fun rightTitle(data: String) =
        Web.call(webView, "setRightTitle", """{"data":$data,"_dscbstub":"cb"}""")

    @Test
    fun pageCallRunsOnTheMainThreadAndAnswersThroughItsCallback() {
        val bridge = Web.shadow(webView).getJavascriptInterface("_dsbridge") as DWebView.InnerJavascriptInterface
        // When called from a background thread, the handler's UI work is posted to the main
        // looper. The toolbar therefore stays visible until that looper runs.
        val thread = Thread { bridge.call("TitleBarControlFunction", """{"data":{"visible":false},"_dscbstub":"cb7"}""") }
        thread.start(); thread.join()
        assertEquals(View.VISIBLE, activity.shown(R.id.toolbar))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, activity.shown(R.id.toolbar))
        // The answer repeats the call's data and adds code 0.
        assertEquals(Web.reply("cb7", """{"data":{"visible":false},"code":0}"""), lastScript())
        Web.call(webView, "setNativeTitle", """{"data":{"title":"新标题"},"_dscbstub":"cb8"}""")
        assertEquals("新标题", activity.text(R.id.tv_title).toString())
    }

    @Test
    fun unknownNameOrMissingCallbackSendsNoAnswer() {
        // An unknown name returns code -1 and changes nothing. Without "_dscbstub" the handler
        // still runs but no answer script is evaluated.
        assertEquals("""{"code":-1}""", Web.call(webView, "noSuchFunction", """{"data":{"visible":false},"_dscbstub":"cb"}"""))
        assertEquals(View.VISIBLE, activity.shown(R.id.toolbar))
        assertEquals("""{"code":0}""", Web.call(webView, "TitleBarControlFunction", """{"data":{"visible":false}}"""))
        assertEquals(View.GONE, activity.shown(R.id.toolbar))
        assertNull(lastScript())
    }

    @Test
    fun closePageFinishesTheWebScreen() {
        assertEquals("""{"code":0}""", Web.call(webView, "_dsb.closePage", """{"data":{}}"""))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun rightTitleTypes() {
        // Type 3 shows a fixed label. Clicking it opens a DialDialog, and tapping the number
        // starts ACTION_DIAL with a tel: URI and dismisses the dialog.
        rightTitle("""{"type":3,"phoneNum":"95011"}""")
        val right = activity.findViewById<TextView>(R.id.tv_right_text)
        assertEquals("呼叫站务", right.text.toString())
        right.performClick()
        val dial = ShadowDialog.getLatestDialog() as DialDialog
        val phone = dial.findViewById<TextView>(com.lorreno.common.R.id.tv_phone)!!
        assertEquals("呼叫 95011", phone.text.toString())
        phone.performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, intent.action)
        assertEquals("tel:95011", intent.dataString)
        assertFalse(dial.isShowing)

        // Type 2 changes the label, and its click sends the page a script that carries a method
        // name.
        rightTitle("""{"type":2}""")
        assertEquals("取消订单", right.text.toString())
        Thread.sleep(450) // past the 400 ms click debounce (wall clock)
        right.performClick()
        assertTrue(lastScript()!!.contains("\"method\":\"cacelPackage\""))
    }

    @Test
    fun rightTitleButtonSendsNavRightBtnClickAndAnswers() {
        // With only a title, a click answers on callback "cb" with empty data and code 0.
        rightTitle("""{"title":"说明"}""")
        val right = activity.findViewById<TextView>(R.id.tv_right_text)
        assertEquals("说明", right.text.toString())
        right.performClick()
        assertEquals(Web.reply("cb", """{"data":{},"code":0}"""), lastScript())

        val png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGP4z8DwHwAFAAH/iZk9HQAAAABJRU5ErkJggg=="
        // A base64 image becomes the button's left compound drawable.
        rightTitle("""{"imageBase64":"$png"}""")
        assertNotNull(right.compoundDrawables[0])

        // isShow false clears the text and the drawable and removes the click listener.
        rightTitle("""{"isShow":false}""")
        assertEquals("", right.text.toString())
        assertNull(right.compoundDrawables[0])
        assertFalse(right.hasOnClickListeners())
    }
}
