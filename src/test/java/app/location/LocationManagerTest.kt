/*
 * Checks that a single location request serves every listener waiting on a LocationManager. The
 * device position comes from the Android location shadow, and the address comes from the Geocoder
 * held by GeocodeSearch. Each test queues listeners, triggers one start through the client's
 * handler and idles the main looper, so results arrive before the assertions run.
 */
package app.location

import android.Manifest
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Looper
import com.amap.api.location.AMapLocation
import com.amap.api.services.geocoder.GeocodeSearch
import java.lang.ref.SoftReference
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowGeocoder

@RunWith(RobolectricTestRunner::class)
class LocationManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Records, in order, each location received and the string "failed" for each failure, so tests
     * can check counts, order and object identity.
     */
    private val heard = mutableListOf<Any>()

    private fun listener() = object : LocationManager.LocationEventListener {
        override fun onLocationReceived(location: AMapLocation) {
            heard.add(location)
        }

        override fun onLocationFailed() {
            heard.add("failed")
        }
    }

    @Before
    fun devicePosition() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val fix = Location("gps").apply { latitude = 24.5; longitude = 118.1; accuracy = 8f }
        // The simulated position is the one the tests expect back: latitude 24.5, longitude 118.1,
        // accuracy 8.
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).simulateLocation(fix)
    }

    @After
    fun noGeocoder() {
        // GeocodeSearch.geocoder is static, so it is reset after each test to keep one test's
        // addresses out of the next.
        GeocodeSearch.geocoder = null
    }

    /** Two callers wait (a third was reclaimed) and one start is made, as a JS call makes it. */
    private fun locate(): LocationManager {
        val manager = LocationManager(app)
        manager.listeners.add(SoftReference(listener()))
        // This reference is cleared before the start, so only the first and third listeners can be
        // reached, and the tests expect exactly two results.
        manager.listeners.add(SoftReference<LocationManager.LocationEventListener>(listener()).apply { clear() })
        manager.listeners.add(SoftReference(listener()))
        // The start is message 1003 sent to the client's core handler; idling the main looper then
        // runs it along with the listener callbacks.
        manager.client.core.sendMessage(1003, 0L, null)
        shadowOf(Looper.getMainLooper()).idle()
        return manager
    }

    @Test
    fun oneFixWithItsAddressServesEveryWaitingListenerOnce() {
        val address = Address(Locale.CHINA).apply {
            adminArea = "福建省"; locality = "厦门市"; subLocality = "思明区"; postalCode = "350203"
            setAddressLine(0, "福建省厦门市思明区湖滨南路1号")
        }
        GeocodeSearch.geocoder = Geocoder(app).also { shadowOf(it).setFromLocation(listOf(address)) }

        val manager = locate()

        assertEquals(2, heard.size)
        val fix = heard[0] as AMapLocation
        // Both listeners receive the same AMapLocation object, not copies.
        assertTrue(heard[1] === fix)
        assertEquals(24.5, fix.latitude, 0.0)
        assertEquals(118.1, fix.longitude, 0.0)
        assertEquals(8f, fix.accuracy)
        assertEquals(listOf("福建省", "厦门市", "思明区", "350203", "福建省厦门市思明区湖滨南路1号"),
            listOf(fix.province, fix.city, fix.district, fix.adCode, fix.address))
        // Listeners that were served and the cleared one are all removed, leaving the list empty.
        assertTrue(manager.listeners.isEmpty())
    }

    @Test
    fun withoutGeocoderEveryWaitingListenerHearsFailure() {
        // With no geocoder present, each reachable listener hears onLocationFailed once instead of
        // a location, and nothing else is recorded.
        ShadowGeocoder.setIsPresent(false)

        val manager = locate()

        assertEquals(listOf("failed", "failed"), heard)
        assertTrue(manager.listeners.isEmpty())
    }
}
