/*
 * Receives AMap location results on behalf of a LocationManager and routes them to its listeners.
 * A result with an adCode goes straight to reportSuccess, and an error goes straight to
 * reportFailure. A success without an adCode first runs a reverse geocode through
 * LocationRetryCallback, which later reports on the manager's list. The report builder and the
 * listener iterator are created here and handed to whichever path runs.
 */
package app.location;

import android.text.TextUtils;

import com.umeng.logsdk.ULogManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;

import app.location.LocationManager.LocationEventListener;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearchCore;
import com.amap.api.services.geocoder.RegeocodeQuery;

import logging.Logger;

import common.LifecycleScopes;

public final class LocationListenerAdapter implements AMapLocationListener {

    public final LocationManager owner;

    public LocationListenerAdapter(LocationManager locationUtil) {
        owner = locationUtil;
    }


    /**
     * An errorCode equal to 0 takes the success path. A success without an adCode first starts a
     * GeocodeSearch lookup. Success with an adCode, and any nonzero errorCode, are reported at once.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        StringBuilder sb = new StringBuilder();
        // The iterator is made before branching. The report methods call remove on it, and that
        // shrinks owner.listeners itself.
        ArrayList<SoftReference<LocationEventListener>> l = owner.listeners;
        Iterator<SoftReference<LocationEventListener>> iterator = l.iterator();
        if (aMapLocation.errorCode == 0) {
            String adCode = aMapLocation.adCode;
            if (TextUtils.isEmpty(adCode)) {
                int level = Logger.level;
                ULogManager.w("AMapLocationUtil", "adCode=null,定位耗时（ms）" + (System.currentTimeMillis() - owner.startTime));
                try {
                    GeocodeSearch search = new GeocodeSearch(owner.context.getApplicationContext());
                    GeocodeSearchCore callback = search.core;
                    // The holder keeps the location and report builder so the asynchronous answer
                    // can finish this same report.
                    LocationRetryCallback holder = new LocationRetryCallback(owner, aMapLocation, iterator, sb);
                    if (callback != null) {
                        callback.listener = holder;
                    }
                    // The lookup uses latitude and longitude. If it throws AMapException, listeners get a failure
                    // instead of waiting.
                    search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(aMapLocation.latitude, aMapLocation.longitude)));
                } catch (AMapException e) {
                    LifecycleScopes.handleException(e);
                    owner.reportFailure(aMapLocation, iterator, sb);
                }
            } else {
                owner.reportSuccess(aMapLocation, iterator, sb);
            }
        } else {
            owner.reportFailure(aMapLocation, iterator, sb);
        }
        int level = Logger.level;
        // On the direct success and failure paths the list has just been drained. On the geocode
        // path the listeners are still waiting, so this count includes them.
        ULogManager.d("AMapLocationUtil", l.size() + "监听数");
    }
}
