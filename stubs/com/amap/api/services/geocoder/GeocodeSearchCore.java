// Stand-in for AMap's geocode-search core: holds the result listener.
package com.amap.api.services.geocoder;

public class GeocodeSearchCore {
    public GeocodeSearch.OnGeocodeSearchListener listener;
}
