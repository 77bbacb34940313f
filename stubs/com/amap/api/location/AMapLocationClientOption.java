// Stand-in for AMap's location client options (AMapLocationClientOption): the fields callers set.
package com.amap.api.location;

public class AMapLocationClientOption implements Cloneable {
    public static int locationProtocol;
    /** httpTimeOut: here, how long a start waits for a fix when the device knows none yet (ms) */
    public long interval, httpTimeOut, t;
    public int f, g, locationMode;
    /** s: the client's handler also gets a delayed message after t ms */
    public boolean onceLocationLatest, needAddress, gpsFirst, locationCacheEnable, onceLocation, sensorEnable, wifiScan, s, w;

    @Override
    public AMapLocationClientOption clone() {
        try {
            return (AMapLocationClientOption) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
