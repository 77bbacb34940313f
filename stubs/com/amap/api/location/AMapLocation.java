// Stand-in for AMap's location result (AMapLocation): a Location with the address and error fields callers read.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** adCode: the area (administrative division) code */
    public String province, city, district, cityCode, adCode, address, poiName, country;
    /** 0 when the fix succeeded */
    public int errorCode;
    /** location detail, or the error description */
    public String locationDetail;
    /** 1 satellite, 5 network */
    public int locationType;
    /**
     * The fix as callers read it, in these fields (down to satellites). Location's own getters
     * (getLatitude(), getSpeed(), getBearing(), getProvider()) are separate and keep what the
     * constructor copied.
     */
    public double latitude, longitude;
    /** speed in m/s */
    public float speed, bearing;
    public String provider;
    /** satellites used */
    public int satellites;
    private String errorInfo;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.locationDetail = errorInfo;
        this.errorInfo = errorInfo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
