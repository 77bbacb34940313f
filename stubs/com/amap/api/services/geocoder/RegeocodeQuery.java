// Stand-in for AMap's reverse-geocode query (RegeocodeQuery): the point to look up.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    public final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point) {
        this.point = point;
    }
}
