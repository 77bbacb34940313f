/*
 * Drives the web screen's JavaScript bridge the way a page does, and checks what each named
 * function answers, stores, starts or shows. Every call goes through call(), which wraps the
 * arguments with the callback stub "cb" and returns the last script the WebView evaluated, so
 * assertions compare against Web.reply("cb", ...). Key-value state lives in the shared MMKV
 * instance, and started screens are read from the application's shadow. Services and routes that
 * other modules would supply are registered with TheRouter for a single test only.
 */
package app.jsbridge

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.miniprogram.MiniProgramApi
import app.user.UserService
import com.fenbeno.android.MainActivity
import com.lorreno.browser.Web
import com.lorreno.browser.ui.WebActivity
import com.lorreno.common.R
import com.therouter.TheRouter
import com.therouter.flow.Digraph
import com.therouter.inject.Interceptor
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import storage.MmkvStore
import ui.dialog.BankListDialog

@RunWith(RobolectricTestRunner::class)
class StoreAndNavigateFunctionsTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own web screen
     * and the isFinishing check sees only its own call.
     */
    private val activity = Web.open("https://h5.example/a")
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is the store the bridge functions use, so tests can seed values before a call and read
     * them after it.
     */
    private val store = MmkvStore.getInstance().mmkv

    /**
     * Returns the last script the WebView evaluated, so the result is the function's reply only
     * when the function answers before call returns.
     */
    private fun call(name: String, data: String): String? {
        Web.call(activity.webView, name, """{"data":$data,"_dscbstub":"cb"}""")
        return Web.shadow(activity.webView).lastEvaluatedJavascript
    }

    /**
     * Each read takes the next started intent off the shadow's queue, so consecutive reads see
     * consecutive starts, and null means nothing more was started.
     */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    /** Provides a service through the router, as a module's generated provider would. */
    private fun <T> withService(type: Class<T>, service: T, block: () -> Unit) {
        // Answers only requests for exactly [type] and returns null for every other class.
        val provider = object : Interceptor {
            override fun initFlowTask(context: Context, digraph: Digraph) {}
            @Suppress("UNCHECKED_CAST")
            override fun <S : Any> interception(clazz: Class<S>?, vararg params: Any?) = if (clazz == type) service as S else null
        }
        @Suppress("UNCHECKED_CAST")
        val providers = TheRouter::class.java.getDeclaredField("providers").apply { isAccessible = true }.get(null) as MutableMap<String, Interceptor>
        providers["test"] = provider
        try { block() } finally { providers.remove("test") }
    }

    @Test
    fun pageStoresKeysAndReadsThemBack() {
        // One setKeyValue call stores every pair in its data object, and each value is then read
        // back separately.
        assertEquals(Web.reply("cb", """{"data":{},"code":200}"""), call("setKeyValue", """{"data":{"k1":"v1","k2":"v2"}}"""))
        assertEquals(Web.reply("cb", """{"data":{"value":"v1"},"code":200}"""), call("getKeyValue", """{"key":"k1"}"""))
        assertEquals(Web.reply("cb", """{"data":{"value":"v2"},"code":200}"""), call("getKeyValue", """{"key":"k2"}"""))
        // A key that was never set answers an empty data object, still with code 200.
        assertEquals(Web.reply("cb", """{"data":{},"code":200}"""), call("getKeyValue", """{"key":"never_set"}"""))
    }

    @Test
    fun userInfoComesFromTheStoreAndThePhoneFromTheUserService() {
        call("setKeyValue", """{"data":{"token":"t-1","userId":"u9","stationName":"一号站"}}""")
        // getUserInfo answers with code 0, unlike the 200 of the store functions, and returns the
        // stored fields unchanged; with no UserService provided, the reply has no phoneNumber.
        assertEquals(Web.reply("cb", """{"data":{"token":"t-1","userId":"u9","stationName":"一号站"},"code":0}"""), call("getUserInfo", "{}"))
        // Once a UserService is provided, its getPhone value is added to the reply as phoneNumber.
        withService(UserService::class.java, object : UserService { override fun getPhone() = "13800000000" }) {
            assertTrue(call("getUserInfo", "{}")!!.contains(""""phoneNumber":"13800000000""""))
        }
    }

    @Test
    fun toLoginClearsLoginAndTokenAndFinishesTheScreen() {
        store.encode("login", "1"); store.encode("token", "t-1")
        call("toLogin", "{}")
        // decodeString returns the null default only for a key that is absent, so these checks
        // require toLogin to remove the keys, not just blank them.
        assertNull(store.decodeString("login", null))
        assertNull(store.decodeString("token", null))
        assertNull(started()) // the login module registers no route in this code
        assertTrue(activity.isFinishing)
    }

    @Test
    fun swapPayOverForgetsTheOrderDialog() {
        store.encode("is_showed_changepower_order_dialog", "1")
        call("swapPayOver", "{}")
        // As with toLogin, the key must be removed, not just emptied.
        assertNull(store.decodeString("is_showed_changepower_order_dialog", null))
    }

    @Test
    fun jumpMainOpensTheTabAndClearsTheTask() {
        // mainType becomes the int extra "index" on the MainActivity intent.
        call("jumpMain", """{"mainType":2}""")
        val intent = started()!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals(2, intent.getIntExtra("index", -1))
        // The flags are compared exactly, so any further flag set by jumpMain would fail this
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags)
        // Without mainType, the index defaults to 0.
        call("jumpMain", "{}")
        assertEquals(0, started()!!.getIntExtra("index", -1))
    }

    @Test
    fun handoverAndPagerNavigateAndPagerPostsItsEvent() {
        // Each electric screen is registered by hand, mapping its route path to a plain class
        // name; the started intent's component carries that name.
        val base = "caesevogo://catles.com/android/electric/"
        for (page in listOf("JoinLendEleListActivity", "MyTimesPackagesActivity", "MyElectricityActivity")) {
            addRouteItem(RouteItem(base + page, "electric.$page", "", "")) // as the electric module would
        }
        call("toHandoverDetail", """{"vin":"VIN123"}""")
        val handover = started()!!
        assertEquals("electric.JoinLendEleListActivity", handover.component!!.className)
        // vin is passed on as the "key_vin" extra.
        assertEquals("VIN123", handover.getStringExtra("key_vin"))

        val events = mutableListOf<Any>()
        // An anonymous object with a @Subscribe method collects every PagerOpenedEvent posted
        // while it is registered; the finally block unregisters it so it does not outlive the
        // test.
        val subscriber = object { @Subscribe fun on(event: PagerOpenedEvent) { events += event } }
        EventBus.getDefault().register(subscriber)
        try {
            call("openPager", """{"pagerId":"MyTimePackage"}""")
            assertEquals("electric.MyTimesPackagesActivity", started()!!.component!!.className)
            call("openPager", """{"pagerId":"MyElectricity"}""")
            assertEquals("electric.MyElectricityActivity", started()!!.component!!.className)
            assertEquals(2, events.size)
            // An unknown pagerId starts no screen and posts no event, so the count stays at 2.
            call("openPager", """{"pagerId":"Other"}""")
            assertNull(started())
            assertEquals(2, events.size)
        } finally {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    @Test
    fun linkTypeActionByType() {
        // linkPath holds comma-separated links, and only the first is used; for an H5 link it is
        // opened in WebActivity as the "webUrl" extra.
        call("linkTypeAction", """{"linkType":"H5","linkPath":"https://h5.example/x,https://h5.example/y"}""")
        val web = started()!!
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("https://h5.example/x", web.getStringExtra("webUrl"))

        // For a native link, the first path is routed, and its query value arrives as the String
        // extra "1", not as an int.
        call("linkTypeAction", """{"linkType":"native","linkPath":"caesevogo://catles.com/android/home/MainActivity?index=1,https://h5.example/y"}""")
        val native = started()!!
        assertEquals(MainActivity::class.java.name, native.component!!.className)
        assertEquals("1", native.getStringExtra("index"))

        val opened = mutableListOf<String>()
        // Without a MiniProgramApi provided, this call opens nothing; with one provided, open
        // receives the originalId once, and neither call starts a screen.
        call("linkTypeAction", """{"linkType":"mini_program","linkPath":"","originalId":"gh_1"}""") // none provided: nothing
        withService(MiniProgramApi::class.java, object : MiniProgramApi {
            override fun open(context: Context, originalId: String) { opened += originalId }
        }) {
            call("linkTypeAction", """{"linkType":"mini_program","linkPath":"","originalId":"gh_1"}""")
        }
        assertEquals(listOf("gh_1"), opened)
        assertNull(started())
    }

    @Test
    fun listDialogShowsTitleAndItems() {
        // The dialog is taken as the latest one shown; the title goes to R.id.title, and each item
        // becomes one adapter row.
        call("ShowListDialogFunction", """{"title":"支持的银行","items":["甲","乙","丙"]}""")
        val dialog = ShadowDialog.getLatestDialog() as BankListDialog
        assertTrue(dialog.isShowing)
        assertEquals("支持的银行", dialog.findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals(3, dialog.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount)
    }
}
