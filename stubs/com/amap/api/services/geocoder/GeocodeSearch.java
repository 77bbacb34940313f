// Stand-in for AMap's GeocodeSearch: reverse lookups through android.location.Geocoder, answered on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.List;

public class GeocodeSearch {
    /** The geocoder that answers lookups, when a run provides one; else the platform's own. */
    public static Geocoder geocoder;

    public final GeocodeSearchCore core = new GeocodeSearchCore();
    private final Geocoder search;
    private final Handler main = new Handler(Looper.getMainLooper());

    public GeocodeSearch(Context context) throws AMapException {
        if (!Geocoder.isPresent()) {
            throw new AMapException("geocoder unavailable");
        }
        search = geocoder != null ? geocoder : new Geocoder(context);
    }

    /** Looks the point up; the listener hears the address with code 1000, or null with -1. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        double lat = query.point.latitude;
        double lon = query.point.longitude;
        if (Build.VERSION.SDK_INT >= 33) {
            search.getFromLocation(lat, lon, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    answer(addresses);
                }

                @Override
                public void onError(String message) {
                    answer(null);
                }
            });
        } else {
            new Thread(() -> {
                List<Address> addresses;
                try {
                    addresses = search.getFromLocation(lat, lon, 1);
                } catch (Exception e) {
                    addresses = null;
                }
                answer(addresses);
            }).start();
        }
    }

    private void answer(List<Address> addresses) {
        RegeocodeAddress address = addresses == null || addresses.isEmpty() ? null : new RegeocodeAddress(addresses.get(0));
        main.post(() -> {
            if (core.listener != null) {
                core.listener.onRegeocodeSearched(address, address != null ? 1000 : -1);
            }
        });
    }

    /** Hears the answer of a reverse lookup: here the address itself, where the SDK wraps it in a result. */
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeAddress address, int rCode);
    }
}
