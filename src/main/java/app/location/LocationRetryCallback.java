package app.location;

import java.lang.ref.SoftReference;
import java.util.Iterator;

import app.location.LocationManager.LocationEventListener;

import com.amap.api.location.AMapLocation;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;

/**
 * Carries the state a deferred report needs: the manager, the location, the shared listener
 * iterator and the report builder.
 */
public final class LocationRetryCallback implements GeocodeSearch.OnGeocodeSearchListener {

    public final LocationManager manager;
    public final AMapLocation location;
    public final Iterator<SoftReference<LocationEventListener>> iterator;
    public final StringBuilder report;

    public LocationRetryCallback(LocationManager manager, AMapLocation aMapLocation, Iterator<SoftReference<LocationEventListener>> iterator, StringBuilder sb) {
        this.manager = manager;
        location = aMapLocation;
        this.iterator = iterator;
        report = sb;
    }

    /**
     * The reverse lookup's answer: the address completes the location and every waiting listener
     * hears success; without one they hear failure. The list is walked afresh, since a request that
     * arrived during the lookup has added to it.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeAddress address, int rCode) {
        if (rCode == 1000 && address != null) {
            location.province = address.province;
            location.city = address.city;
            location.district = address.district;
            location.cityCode = address.cityCode;
            location.adCode = address.adCode;
            location.address = address.formatAddress;
            manager.reportSuccess(location, manager.listeners.iterator(), report);
        } else {
            manager.reportFailure(location, manager.listeners.iterator(), report);
        }
    }
}
