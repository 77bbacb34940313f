package app.location;

import java.lang.ref.SoftReference;
import java.util.Iterator;

import app.location.LocationManager.LocationEventListener;

import u1.a_2;

/**
 * Carries the state a deferred report needs: the manager, the location, the shared listener
 * iterator and the report builder.
 */
public final class LocationRetryCallback implements y1.c_2.a_2 {

    public final LocationManager manager;
    public final a_2 location;
    public final Iterator<SoftReference<LocationEventListener>> iterator;
    public final StringBuilder report;

    public LocationRetryCallback(LocationManager manager, a_2 aMapLocation, Iterator<SoftReference<LocationEventListener>> iterator, StringBuilder sb) {
        this.manager = manager;
        location = aMapLocation;
        this.iterator = iterator;
        report = sb;
    }

}
