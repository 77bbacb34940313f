// Stand-in for AMap's location listener (AMapLocationListener.onLocationChanged).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
