// Stand-in for AMap's point (LatLonPoint).
package com.amap.api.services.core;

/**
 * Coordinates are public final fields here, where AMap's LatLonPoint gives them through
 * getLatitude() and getLongitude().
 */
public class LatLonPoint {
    public final double latitude;
    public final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
