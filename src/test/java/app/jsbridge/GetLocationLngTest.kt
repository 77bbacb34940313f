/*
 * Tests the page's getLocationLng bridge call. Each test opens the station page on a device with a
 * simulated GPS fix and one geocoder address, then drives the permission flow: description popup
 * or dialog, system prompt and settings. It reads the page's answer from the last evaluated
 * script, where the code and data fields tell success from failure. reset clears the shared
 * singletons and stored keys each test touches.
 */
package app.jsbridge

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import app.location.LocationManager
import com.amap.api.services.geocoder.GeocodeSearch
import com.lorreno.browser.Web
import com.lorreno.browser.ui.WebActivity
import com.tencent.mmkv.MMKV
import java.time.Duration
import java.util.Locale
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowGeocoder
import org.robolectric.shadows.ShadowToast
import ui.dialog.ConfirmDialog

@RunWith(RobolectricTestRunner::class)
class GetLocationLngTest {
    private val app = RuntimeEnvironment.getApplication()
    private val location = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    private lateinit var activity: WebActivity

    @Before
    fun deviceWithPositionAndGeocoder() {
        // This is the fix the device reports; currentLat, currentLon, accuracy and satellites in a
        // successful answer must equal these values.
        val fix = Location("gps").apply {
            latitude = 24.5; longitude = 118.1; accuracy = 8f
            extras = Bundle().apply { putInt("satellites", 7) }
        }
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).simulateLocation(fix)
        // This is the only address the geocoder returns. Its fields and its cityCode extra
        // reappear in the answer as province, city, district, cityCode_amap, adCode and address.
        val address = Address(Locale.CHINA).apply {
            adminArea = "福建省"; locality = "厦门市"; subLocality = "思明区"; postalCode = "350203"
            setAddressLine(0, "福建省厦门市思明区湖滨南路1号")
            extras = Bundle().apply { putString("cityCode", "0592") }
        }
        // Installs the geocoder the code under test reads from GeocodeSearch; reset puts it back
        // to null.
        GeocodeSearch.geocoder = Geocoder(app).also { shadowOf(it).setFromLocation(listOf(address)) }
        activity = Web.open("https://h5.example/station")
    }

    @After
    fun reset() {
        // Static state outlives a test, so the geocoder, the location singleton and the two stored
        // keys are cleared to keep tests independent.
        GeocodeSearch.geocoder = null
        LocationManager.instance = null
        MMKV.defaultMMKV().remove("lat").remove("city_code")
    }

    private fun getLocationLng() {
        // Calls the bridge method with empty data and the callback name cb, the name the answer
        // script is addressed to.
        Web.call(activity.webView, "getLocationLng", """{"data":{},"_dscbstub":"cb"}""")
    }

    /** The data of the last answer the page got. */
    private fun answer(): Pair<Int, JSONObject> {
        val script = Web.shadow(activity.webView).lastEvaluatedJavascript
        // The reply is a script wrapping the answer in JSON.stringify(...));delete..., and the
        // text between those marks is the object holding code and data.
        val json = JSONObject(script.substringAfter("JSON.stringify(").substringBefore("));delete"))
        return json.getInt("code") to json.getJSONObject("data")
    }

    /** The system prompt closes after the user chose; the grant state is whatever the user left. */
    private fun promptAnswered(grant: Boolean) {
        shadowOf(Looper.getMainLooper()).idle()
        // Granting before the result is delivered is what makes the prompt count as accepted,
        // because the result code is always RESULT_OK.
        if (grant) shadowOf(app).grantPermissions(*location)
        val prompt = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.intent.action)
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Passes when no activity is waiting, or when the next one is anything but the system
     * permission prompt.
     */
    private fun assertNoPrompt() = assertNotEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
        shadowOf(activity).peekNextStartedActivityForResult()?.intent?.action)

    private fun dialog() = ShadowDialog.getLatestDialog() as ConfirmDialog

    @Test
    fun grantedAtThePromptAnswersThePositionWithItsAddress() {
        // Stored values feed the answer: lat becomes cityLat (24.6) and city_code becomes cityCode
        // (350200).
        MMKV.defaultMMKV().encode("lat", 24.6)
        MMKV.defaultMMKV().encode("city_code", "350200")
        getLocationLng()
        // The description popup is checked only after 300 ms of main-looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val popup = shadowOf(app).latestPopupWindow
        assertTrue(popup.isShowing)
        val text = popup.contentView.findViewById<TextView>(com.lorreno.common.R.id.tv_permission_description_message).text
        assertEquals("定位权限：用于获取当前位置，查找附近的站点", text.toString())

        promptAnswered(grant = true)

        assertFalse(popup.isShowing)
        val (code, data) = answer()
        assertEquals(0, code)
        assertEquals(24.6, data.getDouble("cityLat"), 0.0)
        // cityLon has no stored key here and must come out as exactly 118.089425.
        assertEquals(118.089425, data.getDouble("cityLon"), 0.0)
        assertEquals(24.5, data.getDouble("currentLat"), 0.0)
        assertEquals(118.1, data.getDouble("currentLon"), 0.0)
        assertEquals(8.0, data.getDouble("accuracy"), 0.0)
        assertEquals(listOf("福建省", "厦门市", "思明区", "0592", "350203", "福建省厦门市思明区湖滨南路1号", "350200"),
            listOf("province", "city", "district", "cityCode_amap", "adCode", "address", "cityCode").map(data::getString))
        assertEquals(1, data.getInt("locationType"))
        assertEquals(7, data.getInt("satellites"))
    }

    @Test
    fun alreadyGrantedAsksNothingAndWithoutGeocoderAnswersCode1() {
        // With the permission already held there is no prompt and no dialog, and with no geocoder
        // the answer has code 1 and no current position.
        shadowOf(app).grantPermissions(*location)
        ShadowGeocoder.setIsPresent(false)
        getLocationLng()
        assertNoPrompt()
        assertNull(ShadowDialog.getLatestDialog())
        val (code, data) = answer()
        assertEquals(1, code)
        // Nothing is stored under lat after reset, so cityLat and cityLon must be the exact values
        // asserted here.
        assertEquals(24.479833, data.getDouble("cityLat"), 0.0)
        assertEquals(118.089425, data.getDouble("cityLon"), 0.0)
        assertFalse(data.has("currentLat"))
    }

    @Test
    fun deniedOnceAnswersCode1AndToasts() {
        // Turning rationale on for both permissions makes a denial a one-time refusal, which gives
        // a toast and no settings dialog.
        location.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        getLocationLng()
        promptAnswered(grant = false)
        assertEquals(1, answer().first)
        assertFalse(answer().second.has("currentLat"))
        assertEquals("获取定位权限失败，请重新授予", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun deniedForGoodOffersSettingsUntilGranted() {
        // With rationale off, the default, the same denial is treated as permanent and brings the
        // settings dialog.
        getLocationLng()
        promptAnswered(grant = false)
        assertEquals(1, answer().first)
        val first = dialog()
        assertEquals("授权提醒", first.views.tvTitle.text.toString())
        assertEquals("获取定位权限失败，请在设置中手动开启", first.views.tvMessage.text.toString())

        // back from settings without granting: the dialog again
        first.views.btnOK.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        var settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        // The settings screen returns a cancelled result either way; what changes the outcome is
        // whether the permissions were granted in the meantime.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(first.isShowing)
        // While the permission is still missing, the old dialog is closed and a new one is shown.
        assertTrue(dialog() !== first && dialog().isShowing)

        // granted there: the location runs and the page hears it
        dialog().views.btnOK.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        settings = shadowOf(activity).nextStartedActivityForResult
        // Granting before the return makes the same cancelled result lead to a location and code
        // 0.
        shadowOf(app).grantPermissions(*location)
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, answer().first)
        assertEquals(24.5, answer().second.getDouble("currentLat"), 0.0)
    }

    @Test
    @Config(qualifiers = "land")
    fun landscapeExplainsInADialogFirst() {
        getLocationLng()
        assertNoPrompt()
        assertEquals("权限说明", dialog().views.tvTitle.text.toString())
        assertEquals("定位权限：用于获取当前位置，查找附近的站点", dialog().views.tvMessage.text.toString())
        dialog().views.btnCancel.performClick()
        assertEquals(1, answer().first)

        // A second call shows the dialog again, and OK then leads to the prompt and, once granted,
        // to code 0.
        getLocationLng()
        dialog().views.btnOK.performClick()
        promptAnswered(grant = true)
        assertEquals(0, answer().first)
    }
}
