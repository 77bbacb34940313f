/*
 * Finishes a location request after the permission prompt. If permission is granted, it registers
 * a listener on the shared LocationManager and starts one location request on its client. If it is
 * denied, it replies at once. Every reply goes through the same data object, which the caller has
 * already filled with the stored coordinates: code 0 means a fix was added, and code 1 means the
 * stored values only.
 */
package app.jsbridge

import android.content.Context
import app.location.LocationManager
import com.amap.api.location.AMapLocation
import com.amap.api.location.ErrorLog
import com.lorreno.browser.core.JsResponseCallback
import com.lorreno.browser.core.JsonResultCallback
import com.umeng.logsdk.ULogManager
import java.lang.ref.SoftReference
import org.json.JSONObject
import permission.PermissionCallback
import storage.MmkvStore

class LocationPermissionCallback(
    private val context: Context,
    private val data: JSONObject,
    callback: JsResponseCallback
) : PermissionCallback {
    /**
     * Keeps the page callback as a JSON result callback so that onResult can return a numeric code
     * together with the object.
     */
    private val callback: JsonResultCallback<JSONObject> = callback

    override
    fun onGranted(
        list: MutableList<String>,
        all: Boolean
    ) {
        // The manager is created lazily with the application context, so the singleton holds no
        // reference to the calling Activity.
        if (LocationManager.instance == null) {
            LocationManager.instance = LocationManager(context.applicationContext)
        }
        val manager = LocationManager.instance!!
        val listener = LocationResultCallback(data, callback)
        // The start time is recorded on the manager and logged, which lets the time until a fix be
        // measured.
        manager.startTime = System.currentTimeMillis()
        ULogManager.d("AMapLocationUtil", "getStartOnceLocation:" + manager.startTime)
        // The listener is held only through a SoftReference, so the manager's list does not keep
        // it strongly reachable.
        manager.listeners.add(SoftReference<LocationManager.LocationEventListener>(listener))
        // Start a single location request on the location client
        val client = manager.client
        try {
            // With no client core, the method returns and no reply is sent to the page.
            val core = client.core ?: return
            // The inner try blocks are separate, so a failure in scheduling the delayed message is
            // ignored and does not prevent message 1003 from being sent. Only failures outside
            // them reach the outer log.
            try {
                val option = core.option
                if (option.s) {
                    core.handler?.sendEmptyMessageDelayed(13, option.t)
                }
            } catch (ignored: Throwable) {
            }
            try {
                core.sendMessage(1003, 0L, null)
            } catch (e: Throwable) {
                ErrorLog.e("ALManager", "startLocation", e)
            }
        } catch (e: Throwable) {
            ErrorLog.e("AMClt", "stl", e)
        }
    }

    override fun onDenied(
        permissions: MutableList<String>,
        never: Boolean
    ) {
        // On denial the page gets code 1 with only the stored cityLat and cityLon values.
        callback.onResult(1, data)
    }

    // 定义一个静态内部类，而不是内部非静态类
    private class LocationResultCallback(
        private val data: JSONObject,
        private val callback: JsonResultCallback<JSONObject>
    ) : LocationManager.LocationEventListener {
        override fun onLocationReceived(location: AMapLocation) {
            data.put("currentLat", location.latitude)   // 当前纬度
            data.put("currentLon", location.longitude)  // 当前经度
            data.put("cityCode_amap", location.cityCode)  // 高德城市编码
            data.put("adCode", location.adCode)  // 行政代码
            data.put("address", location.address)  // 地址
            data.put("province", location.province)
            data.put("city", location.city)
            data.put("district", location.district)
            // 其他详细信息
            data.put(  "accuracy", location.accuracy as Any)
            data.put(  "locationType", location.locationType)
            data.put(  "locationDetail",  location.locationDetail)
            data.put(  "satellites",  location.satellites)
            val sp = MmkvStore.getInstance()
            // The stored "city_code" value is sent as cityCode, apart from the map provider's own
            // code; the fixed value is used when nothing is stored.
            data.put("cityCode", sp.mmkv.decodeString("city_code", "500100"))
            // Code 0 tells the page that the live fix fields above are present.
            callback.onResult(0, data)
        }

        override fun onLocationFailed() {
            // A failed fix replies with code 1 and the object as the caller filled it.
            callback.onResult(1, data)
        }
    }
}
