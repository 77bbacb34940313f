/*
 * Drives the AMap location client and hands each result to a list of soft-referenced listeners.
 * The constructor builds the client and sends it an option object and a LocationListenerAdapter as
 * messages. The adapter then calls reportSuccess or reportFailure. Each of these notifies live
 * listeners, removes every entry it walks, and logs a text report. Elapsed times in the reports
 * subtract startTime, which this class never sets.
 */
package app.location;

import android.content.Context;

import com.umeng.logsdk.ULogManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.ErrorLog;
import com.amap.api.location.LocationClientCore;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;

import logging.Logger;

import common.LifecycleScopes;

public final class LocationManager {

    /**
     * Stays null if the client constructor throws. reportSuccess reads client.core when it reaches
     * the last listener.
     */
    public AMapLocationClient client = null;
    /**
     * The adapter uses this context's application context to build its GeocodeSearch.
     */
    public Context context = null;
    /**
     * Subtracted from the current millisecond time in every report. If it is left at 0, the
     * reported figure is time since the epoch rather than a duration.
     */
    public long startTime;
    /**
     * Listeners are held softly. An entry whose listener was collected is skipped, but it is still
     * removed when a report walks the list.
     */
    public final ArrayList<SoftReference<LocationEventListener>> listeners = new ArrayList<>();

    /**
     * Setup exceptions are logged and swallowed. client is assigned as soon as the
     * AMapLocationClient is built, so it can be non-null even when option or listener setup failed.
     */
    public LocationManager(Context context) {
        // Built before the try so it exists for the listener message sent further down.
        LocationListenerAdapter listener = new LocationListenerAdapter(this);
        this.context = context;
        try {
            AMapLocationClient l = new AMapLocationClient(context.getApplicationContext());
            client = l;
            LocationClientCore locationManagerBase = l.core;
            AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
            aMapLocationClientOption.h = 3;
            aMapLocationClientOption.j = false;
            aMapLocationClientOption.b = 10000L;
            aMapLocationClientOption.a = 2000L;
            aMapLocationClientOption.e = true;
            aMapLocationClientOption.m = false;
            aMapLocationClientOption.c = true;
            // C is static, so this value applies to every AMapLocationClientOption instance, not only
            // this option object.
            AMapLocationClientOption.C = 2;
            aMapLocationClientOption.n = false;
            aMapLocationClientOption.o_3 = true;
            aMapLocationClientOption.f = aMapLocationClientOption.g;
            aMapLocationClientOption.l = true;
            aMapLocationClientOption.w = true;
            if (locationManagerBase != null) {
                try {
                    // option gets one clone and the 1018 message gets another. A failure here is only
                    // logged, and listener registration still runs.
                    locationManagerBase.option = aMapLocationClientOption.clone();
                    locationManagerBase.sendMessage(1018, 0, aMapLocationClientOption.clone());
                } catch (Throwable e) {
                    try {
                        ErrorLog.e("ALManager", "setLocationOption", e);
                    } catch (Throwable ex) {
                        ErrorLog.e("AMClt", "sLocnO", ex);
                    }
                }
            }
            // Without a core the listener message is never sent, so the adapter receives no
            // results.
            if (locationManagerBase == null) {
                return;
            }
            try {
                // Hands the adapter to the core. From then on its onLocationChanged is what calls
                // the report methods.
                locationManagerBase.sendMessage(1002, 0, listener);
            } catch (Throwable e2) {
                try {
                    ErrorLog.e("ALManager", "setLocationListener", e2);
                } catch (Throwable ex2) {
                    ErrorLog.e("AMClt", "sLocL", ex2);
                }
            }
        } catch (Exception e3) {
            // Exceptions from building the client or the option land here. The inner blocks
            // already catch Throwable from the two message sends.
            LifecycleScopes.handleException(e3);
        }
    }


    /**
     * 定位失败时，通知并移除所有定位监听
     *
     * @param aMapLocation  定位sdk返回结果
     * @param iterator      监听对象列表
     * @param stringBuilder 报告对象
     */
    public void reportFailure(AMapLocation aMapLocation, Iterator<SoftReference<LocationEventListener>> iterator, StringBuilder stringBuilder) {
        // Notifies each live listener of failure, with no details passed.
        while (iterator.hasNext()) {
            SoftReference<LocationEventListener> next = iterator.next();
            if (next.get() != null) {
                LocationEventListener myLocationListener = next.get();
                int locType = aMapLocation.errorCode;
                aMapLocation.getErrorInfo();
                myLocationListener.onLocationFailed();
            }
            // Every entry is removed, whether live or cleared. Once the loop ends the list is
            // empty, so a listener must add itself again to hear a later result.
            iterator.remove();
        }
        stringBuilder.append("定位失败\n");
        stringBuilder.append("错误码:").append(aMapLocation.errorCode).append("\n");
        stringBuilder.append("错误信息:").append(aMapLocation.getErrorInfo()).append("\n");
        stringBuilder.append("错误描述:").append(aMapLocation.locationDetail).append("\n");
        // For example, startTime 1000 and a current time of 3500 give 2500 ms.
        stringBuilder.append("定位耗时(毫秒)    : ").append(System.currentTimeMillis() - startTime).append("\n");
        stringBuilder.append("***定位质量报告***").append("\n");
        int level = Logger.level;
        ULogManager.d("AMapLocationUtil", stringBuilder.toString());
    }

    /**
     * 定位成功时，回调给所有监听，并停止定位
     *
     * @param aMapLocation  定位sdk返回结果
     * @param iterator      监听对象列表
     * @param stringBuilder 报告对象
     */
    public void reportSuccess(AMapLocation aMapLocation, Iterator<SoftReference<LocationEventListener>> iterator, StringBuilder stringBuilder) {
        // Drains the iterator like reportFailure. The stop request (code 1004) is sent while
        // serving the last entry, whether or not that entry's listener is still alive.
        while (iterator.hasNext()) {
            SoftReference<LocationEventListener> next = iterator.next();
            if (next.get() != null) {
                LocationEventListener locationEventListener = next.get();
                locationEventListener.onLocationReceived(aMapLocation);
            }
            // Only the last entry triggers the stop. With an empty list the loop body never runs,
            // so no stop message is sent.
            if (!iterator.hasNext()) {
                LocationClientCore core = client.core;
                try {
                    if (core != null) {
                        try {
                            core.sendMessage(1004, 0, null);
                        } catch (Throwable t) {
                            ErrorLog.e("ALManager", "stopLocation", t);
                        }
                    }
                } catch (Throwable th) {
                    ErrorLog.e("AMClt", "stl", th);
                }
            }
            // Removal happens after the stop check, so hasNext above still sees the remaining
            // entries.
            iterator.remove();
        }
        stringBuilder.append("定位成功\n");
        stringBuilder.append("定位类型: ").append(aMapLocation.locationType).append("\n");
        stringBuilder.append("经    度    : ").append(aMapLocation.longitude).append("\n");
        stringBuilder.append("纬    度    : ").append(aMapLocation.latitude).append("\n");
        // Accuracy is labelled in metres and speed in metres per second.
        stringBuilder.append("精    度    : ").append(aMapLocation.getAccuracy()).append("米").append("\n");
        stringBuilder.append("提供者    : ").append(aMapLocation.provider).append("\n");
        stringBuilder.append("速    度    : ").append(aMapLocation.speed).append("米/秒").append("\n");
        stringBuilder.append("角    度    : ").append(aMapLocation.bearing).append("\n");
        stringBuilder.append("星    数    : ").append(aMapLocation.satellites).append("\n");
        stringBuilder.append("国    家    : ").append(aMapLocation.country).append("\n");
        stringBuilder.append("省            : ").append(aMapLocation.province).append("\n");
        stringBuilder.append("市            : ").append(aMapLocation.city).append("\n");
        stringBuilder.append("城市编码 : ").append(aMapLocation.cityCode).append("\n");
        stringBuilder.append("区            : ").append(aMapLocation.district).append("\n");
        stringBuilder.append("区域 码   : ").append(aMapLocation.adCode).append("\n");
        stringBuilder.append("地    址    : ").append(aMapLocation.address).append("\n");
        stringBuilder.append("兴趣点    : ").append(aMapLocation.poiName).append("\n");
        stringBuilder.append("定位耗时(毫秒)    : ").append(System.currentTimeMillis() - startTime).append("\n");
        stringBuilder.append("***定位质量报告***").append("\n");
        int level = Logger.level;
        ULogManager.d("AMapLocationUtil", stringBuilder.toString());
    }


    /**
     * Callers are held only by SoftReference in listeners. A caller that keeps no strong reference
     * of its own may be collected before any result reaches it.
     */
    public interface LocationEventListener {

        /**
         * 定位成功监听事件
         *
         * @param location 定位结果对象
         */
        void onLocationReceived(AMapLocation location);

        /**
         * 定位失败监听事件
         */
        void onLocationFailed();

    }

    /**
     * Static slot that is not assigned anywhere in this class.
     */
    public static LocationManager instance;


}
