// Stand-in for AMap's location result (AMapLocation): a Location with the address and error fields callers read.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** province, city, district, city code, area code, address, point of interest, country */
    public String a, b, c, d, e, f, g, h;
    /** error code, 0 when the fix succeeded */
    public int m;
    /** location detail, or the error description */
    public String o;
    /** location type: 1 satellite, 5 network */
    public int p;
    /** latitude, longitude */
    public double q, r;
    /** speed (m/s), bearing */
    public float t, u;
    /** provider */
    public String w;
    /** satellites used */
    public int x;
    private String errorInfo;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.m = errorCode;
        this.o = errorInfo;
        this.errorInfo = errorInfo;
    }

    /** error info */
    public String b() {
        return errorInfo;
    }
}
