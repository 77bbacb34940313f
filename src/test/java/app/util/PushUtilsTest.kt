/*
 * These tests run the static helpers on PushUtils and its companion under Robolectric, with one
 * test for each group of helpers: host lookup and the Glide pass-throughs, permission checks
 * against app ops, the rationale snackbar, byte and hex conversion, bounds checks, URIs and
 * network, coroutines, shape and elevation, system properties, push scheduling, notification
 * layouts and logging. All tests share the application from RuntimeEnvironment and the main
 * looper's shadow. PushUtils.logLevel is static, so reset() sets it back after each test and a
 * raised level cannot leak into later tests. Tests that trigger posted or background work idle the
 * right looper before they assert.
 */
package app.util

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.util.PushUtils.Companion.checkAppPermission
import app.util.PushUtils.Companion.checkToIndex
import app.util.PushUtils.Companion.clamp
import app.util.PushUtils.Companion.closeQuietly
import app.util.PushUtils.Companion.toKotlinTypeName
import app.util.PushUtils.Companion.updateElevation
import com.amap.api.location.AMapLocation
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.resource.SimpleResource
import com.fenbeno.android.R
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.therouter.TheRouter
import java.io.Closeable
import java.io.IOException
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowSystemProperties
import push.InfluenceManager
import push.SystemApi
import push.TaskExecutor
import scheduler.PushScheduler
import settings.AppSettings

@RunWith(RobolectricTestRunner::class)
class PushUtilsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is a getter rather than a stored value, so each use reads the main looper's shadow
     * again instead of one captured when the test instance was built.
     */
    private val main get() = shadowOf(Looper.getMainLooper())

    @After
    fun reset() {
        // The logging test raises this process-wide level as high as 3, so it must go back to 0
        // for the other tests.
        PushUtils.logLevel = 0
    }

    /**
     * setup() takes the activity through create, start and resume, so views and snackbars can
     * attach to a live window.
     */
    private fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * This walks the tree depth-first and keeps child order. A FrameLayout holding one TextView
     * and a LinearLayout with two more gives three views, and leaves that are not TextViews add
     * nothing.
     */
    private fun View.texts(): List<TextView> = when (this) {
        is TextView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun resolvesHostsBuildsMapsAndPassesResourcesThrough() {
        // An IP literal is parsed by InetAddress without a DNS query, so this one-element list is
        // predictable in a unit test.
        assertEquals(listOf(InetAddress.getByName("127.0.0.1")), PushUtils.instance.lookup("127.0.0.1"))
        assertTrue(PushUtils.instance.construct() is ConcurrentHashMap<*, *>)
        val resource = SimpleResource<Any>("x")
        // assertSame requires transcode to hand back the very same resource instance, not a copy.
        assertSame(resource, PushUtils.instance.transcode(resource, Options()))
    }

    @Test
    fun checksPermissionsWithTheirAppOps() {
        // checkAppPermission has three results: -1 while the runtime permission is not granted, 0
        // once it is granted, and -2 when it is granted but its app op is set to ignored.
        assertEquals(-1, app.checkAppPermission(ACCESS_FINE_LOCATION))
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        assertEquals(0, app.checkAppPermission(ACCESS_FINE_LOCATION))
        // The app op is set for this uid and package, so it overrides the grant just given.
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_FINE_LOCATION, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        assertEquals(-2, app.checkAppPermission(ACCESS_FINE_LOCATION))
    }

    @Test
    fun rationaleSnackbarAsksAgainOrOpensSettings() {
        // This flips only when the callback's onGranted runs, which lets the test tell a new
        // request apart from success.
        var granted = false
        fun show(rationale: Boolean): Pair<Activity, TextView> {
            val activity = activity()
            // Two permissions are requested, but only CAMERA gets a rationale flag below, so the
            // snackbar text depends on that one flag.
            val callback = object : RationaleCallback(activity, arrayOf(ACCESS_FINE_LOCATION, CAMERA)) {
                override fun onGranted() { granted = true }
            }
            // When the flag is true the snackbar shows permissions_again_easy_photos; when it is
            // false it shows permissions_die_easy_photos. The assertion below checks which one
            // appeared.
            shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(CAMERA, rationale)
            PushUtils.showPermissionRationale(activity, callback, callback.permissions, arrayListOf(0, 1), 0)
            // The snackbar is posted, so its views exist only after the main looper runs.
            main.idle()
            // Each view is keyed by its text so the action button can be found by its label. If
            // two views share a text, the later one wins.
            val texts = activity.rootLayout.texts().map { it.text.toString() to it }.toMap()
            assertTrue(app.getString(if (rationale) R.string.permissions_again_easy_photos else R.string.permissions_die_easy_photos) in texts)
            // Both branches return the button labelled permissions_go_easy_photos; only what a
            // click does differs.
            return activity to texts.getValue(app.getString(R.string.permissions_go_easy_photos))
        }
        val (activity, again) = show(true)
        // Fine location is now granted, so the click re-requests only the still-missing CAMERA
        // with request code 12, and onGranted is not called.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        again.performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(12, request.requestCode)
        assertArrayEquals(arrayOf(CAMERA), request.requestedPermissions)
        assertFalse(granted)
        // Once both permissions are granted, the same click calls onGranted instead of requesting
        // again.
        shadowOf(app).grantPermissions(CAMERA)
        again.performClick()
        assertTrue(granted)

        // With no rationale, the button opens the app details settings screen with a package: URI
        // for this app.
        val (other, settings) = show(false)
        settings.performClick()
        val started = shadowOf(other).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        assertEquals(Uri.parse("package:" + app.packageName), started.data)
    }

    @Test
    fun notificationSettingsFallBackToAppDetailsWithNoActivity() {
        // With no activity resolving ACTION_APP_NOTIFICATION_SETTINGS, the helper falls back to
        // app details. After a handler is registered, it returns the notification intent with the
        // package in EXTRA_APP_PACKAGE.
        val activity = activity()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, PushUtils.getNotificationSettingsIntent(activity).action)
        val handler = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "settings"; name = "N" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS), handler)
        val intent = PushUtils.getNotificationSettingsIntent(activity)
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.action)
        assertEquals(app.packageName, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun convertsBytesHexNamesAndArrays() {
        // Hex digits are read in pairs and in either case, and a trailing odd digit is dropped:
        // "0aF" yields only 0x0a. Non-hex input such as "zz" yields an empty array, not an
        // exception.
        assertArrayEquals(byteArrayOf(10), PushUtils.hexToBytes("0aF"))
        assertArrayEquals(byteArrayOf(-1, 0x1f), PushUtils.hexToBytes("ff1F"))
        assertArrayEquals(byteArrayOf(), PushUtils.hexToBytes("zz"))
        // Each byte becomes two lowercase digits, so -1 becomes "ff" and 10 becomes "0a".
        assertEquals("ff1f0a", PushUtils.bytesToHex(byteArrayOf(-1, 0x1f, 10)))
        // Non-ASCII text must survive the round trip through UTF-8 bytes.
        assertEquals("换电", PushUtils.fromUtf8Bytes(with(PushUtils) { "换电".toUtf8Bytes() }))
        assertEquals("kotlin.Int", "java.lang.Integer".toKotlinTypeName())
        assertArrayEquals(arrayOf<Any?>(1, 2, 3), PushUtils.toArray(listOf(1, 2, 3)))
        // toTypedArray follows the Collection.toArray(T[]) contract. It fills and returns the
        // given array when it is large enough; when the array is too small (size 1 for three
        // items), a new array of size 3 comes back.
        val into = arrayOfNulls<Any?>(4)
        assertSame(into, PushUtils.toTypedArray(listOf("a"), into))
        assertArrayEquals(arrayOf<Any?>("a", null, null, null), into)
        assertEquals(3, PushUtils.toTypedArray(listOf(1, 2, 3), arrayOfNulls(1)).size)
        // The formatted text is prefixed with the calling thread's name and a '|'.
        assertEquals(Thread.currentThread().name + "|a 1", PushUtils.formatMessage("a %d", 1))
    }

    @Test
    fun checksBoundsArgumentsAndClassNames() {
        // clamp pins values to the range: 15 becomes 10, -1 becomes 0, and 5 stays 5.
        assertEquals(10, 15.clamp(0, 10))
        assertEquals(0, (-1).clamp(0, 10))
        assertEquals(5, 5.clamp(0, 10))
        // The bound is an exclusive end, so an index equal to it passes (3 with 3) and only a
        // larger one throws (4 with 3).
        3.checkToIndex(3)
        assertThrows(IndexOutOfBoundsException::class.java) { 4.checkToIndex(3) }
        assertThrows(IllegalArgumentException::class.java) { PushUtils.requireArgument("x", false) }
        assertThrows(IllegalArgumentException::class.java) { PushUtils.requireNonNegative(-1) }
        assertThrows(NullPointerException::class.java) { PushUtils.checkArgumentNotNull(null) }
        // The dotted name of a nested class resolves to Map.Entry. An unknown name returns null
        // instead of throwing.
        assertEquals(Map.Entry::class.java, PushUtils.loadClassByName("java.util.Map.Entry"))
        assertNull(PushUtils.loadClassByName("no.such.Type"))
        // If a primary exception is given, the close failure is attached to it as suppressed. With
        // null, the close failure is rethrown.
        val first = IOException("read")
        Closeable { throw IOException("close") }.closeQuietly(first)
        assertEquals("close", first.suppressed.single().message)
        assertThrows(IOException::class.java) { Closeable { throw IOException("close") }.closeQuietly(null) }
    }

    @Test
    fun readsUrisColoursNetworkAndLocations() {
        // Only content URIs under the media authority count; file URIs and null return false.
        assertTrue(PushUtils.isMediaContentUri(Uri.parse("content://media/external/images/media/1")))
        assertFalse(PushUtils.isMediaContentUri(Uri.parse("file:///sdcard/a.jpg")))
        assertFalse(PushUtils.isMediaContentUri(null))
        assertTrue(PushUtils.isDarkColor(0xFFFFFFFF.toInt()))
        assertFalse(PushUtils.isDarkColor(0xFF000000.toInt()))
        // Wi-Fi is judged by the type of the active network, so switching the shadow's active
        // network from TYPE_WIFI to TYPE_MOBILE changes the answer.
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        assertTrue(PushUtils.isWifiConnected(app))
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
        assertFalse(PushUtils.isWifiConnected(app))
        // The first call copies locationType 1 into the extras as realLocationType. Changing the
        // type to 5 afterwards leaves the stored 1 unchanged.
        val location = AMapLocation("gps").apply { locationType = 1 }
        PushUtils.ensureLocationType(location)
        assertEquals(1, location.extras!!.getInt("realLocationType"))
        location.locationType = 5
        PushUtils.ensureLocationType(location)
        assertEquals(1, location.extras!!.getInt("realLocationType"))
    }

    @Test
    fun cancelsJobsAndSwitchesContexts() = runBlocking {
        val job = Job()
        // cancelJob cancels a Job with the given cause. With a dispatcher, a context that carries
        // no Job, and a null cause, it must not throw.
        PushUtils.cancelJob(job, CancellationException("stop"))
        assertTrue(job.isCancelled)
        PushUtils.cancelJob(Dispatchers.Default, null)
        // The block runs on the given dispatcher, which the test detects from the worker thread's
        // name.
        assertTrue(PushUtils.withContextSuspend(Dispatchers.Default) { Thread.currentThread().name }.startsWith("DefaultDispatcher"))
    }

    @Test
    fun cornersAndParentElevation() {
        // Family 1 gives a cut corner, and the other values tried (0 and 2) give rounded corners.
        assertTrue(PushUtils.createPlatform(1) is CutCornerTreatment)
        assertTrue(PushUtils.createPlatform(0) is RoundedCornerTreatment)
        assertTrue(PushUtils.createPlatform(2) is RoundedCornerTreatment)
        // The test expects the dark theme to give the sum of both ancestors' elevations, 4 + 6 =
        // 10, and the light theme to give 0.
        for ((theme, expected) in listOf(com.google.android.material.R.style.Theme_MaterialComponents to 10f,
                com.google.android.material.R.style.Theme_MaterialComponents_Light to 0f)) {
            val context = ContextThemeWrapper(app, theme)
            val outer = FrameLayout(context).apply { elevation = 4f }
            val inner = FrameLayout(context).apply { elevation = 6f }
            val view = View(context)
            outer.addView(inner)
            inner.addView(view)
            val drawable = MaterialShapeDrawable.createWithElevationOverlay(context)
            view.updateElevation(drawable)
            assertEquals(expected, drawable.parentAbsoluteElevation, 0f)
        }
    }

    @Test
    fun readsSystemPropertiesWithFallback() {
        // The shadow override makes the key readable. The unset key falls back to the given
        // default.
        ShadowSystemProperties.override("ro.test.push", "on")
        assertEquals("on", PushUtils.getSystemProperty("ro.test.push"))
        assertEquals("on", PushUtils.getSystemPropertyOrDefault("ro.test.push", "off"))
        assertEquals("off", PushUtils.getSystemPropertyOrDefault("ro.test.none", "off"))
    }

    @Test
    fun initPushSchedulesJobsOnlyInTheMainProcess() {
        val settings = AppSettings()
        val influence = InfluenceManager()
        val api = SystemApi()
        ShadowApplication.setProcessName(app.packageName + ":push")
        PushUtils.initPush(app, settings, influence, api)
        val scheduler = PushScheduler.getInstance(app)
        assertSame(settings, scheduler.settings)
        assertSame(scheduler.influenceSource, influence.source)
        assertSame(scheduler.systemSource, api.source)
        assertEquals(0, scheduler.scheduledJobs)
        // In the main process the same call schedules one job and one retry job on the same
        // singleton.
        ShadowApplication.setProcessName(app.packageName)
        PushUtils.initPush(app, settings, influence, api)
        assertEquals(1, scheduler.scheduledJobs)
        assertEquals(1, scheduler.scheduledRetryJobs)
    }

    @Test
    fun trackingAndReportJobsRunOnlyWhenAllowed() {
        // The tracker's results are read back from this preferences file.
        val prefs = app.getSharedPreferences("push_tracker", 0)
        // Both jobs run on TaskExecutor's looper, so that looper is idled before the preferences
        // are read.
        val looper = shadowOf(TaskExecutor.getInstance(app).looper)
        // The scheduler has no settings yet, so the tracking job writes nothing.
        PushUtils.scheduleTrackingJob(app)
        looper.idle()
        assertFalse(prefs.contains("tracking_time"))
        // With settings present and the screen not interactive, tracking stores a time with
        // tracking_active false, and the report job stores report_time.
        PushScheduler.getInstance(app).settings = AppSettings()
        shadowOf(app.getSystemService(PowerManager::class.java)).setIsInteractive(false)
        PushUtils.scheduleTrackingJob(app)
        PushUtils.scheduleReportJob(app)
        looper.idle()
        assertTrue(prefs.getLong("tracking_time", 0) > 0)
        assertFalse(prefs.getBoolean("tracking_active", true))
        assertTrue(prefs.getLong("report_time", 0) > 0)
    }

    @Test
    fun notificationLayoutFollowsFlymeVersionThenDensity() {
        val metrics = app.resources.displayMetrics
        // This sets the display id and density, then turns the returned layout id back into its
        // entry name so the test can compare readable names.
        fun layout(display: String, density: Float): String {
            ShadowSystemProperties.override("ro.build.display.id", display)
            metrics.density = density
            return app.resources.getResourceEntryName(PushUtils.getNotificationLayoutId(app))
        }
        val f = "push_pure_pic_notification_"
        // The version number after the prefix picks the layout: 5 and 6 give f6, and 7 and 8 give
        // their own. Version 9, or an id without a version, goes by density: 3 gives f9, 2.75 and
        // 1.5 give f9_275, and 3.375 and 2.2 give f9_337.
        assertEquals(f + "f6", layout("Flyme 5.1.2", 2f))
        assertEquals(f + "f6", layout("Flyme 6.0", 2f))
        assertEquals(f + "f7", layout("Flyme 7.3.0.0A", 2f))
        assertEquals(f + "f8", layout("Flyme 8.0.5", 2f))
        assertEquals(f + "f9", layout("QP1A", 3f))
        assertEquals(f + "f9_275", layout("Flyme 9.2", 2.75f))
        assertEquals(f + "f9_337", layout("QP1A", 3.375f))
        assertEquals(f + "f9_337", layout("QP1A", 2.2f))
        assertEquals(f + "f9_275", layout("QP1A", 1.5f))
        assertEquals(R.id.push_big_bigview_defaultView, PushUtils.getBigViewDefaultId(app))
    }

    @Test
    fun logLevelGatesEachLogAndRouterMessagesReachItsLogger() {
        // Each level turns on one more kind of log: 0 none, 1 error, 2 adds debug, 3 adds info.
        // Entries go under "PushTracker->" plus the tag, and the check reads the text after the
        // first '|'.
        for ((level, tags) in listOf(0 to "", 1 to "e", 2 to "ed", 3 to "edi")) {
            ShadowLog.clear()
            PushUtils.logLevel = level
            PushUtils.logError("t", "e")
            PushUtils.logDebug("t", "d")
            PushUtils.logInfo("t", "i")
            assertEquals(tags, ShadowLog.getLogsForTag("PushTracker->t").joinToString("") { it.msg.substringAfter('|') })
        }
        // TheRouter.logCat is global, so it is saved and restored in finally and the fake logger
        // cannot reach other tests.
        val saved = TheRouter.logCat
        val seen = mutableListOf<String>()
        TheRouter.logCat = { tag, msg -> seen += "$tag $msg" }
        try {
            PushUtils.logRouterMessage("nav", "open")
        } finally {
            TheRouter.logCat = saved
        }
        // The router tag reaches TheRouter's logger prefixed with "TheRouter::".
        assertEquals(listOf("TheRouter::nav open"), seen)
    }
}
