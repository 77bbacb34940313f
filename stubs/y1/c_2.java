// Stand-in for AMap's GeocodeSearch: reverse lookups through android.location.Geocoder, answered on the main thread.
package y1;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import app.log.j_2;

public class c_2 {
    /** The geocoder that answers lookups, when a run provides one; else the platform's own. */
    public static Geocoder geocoder;

    public final j_2 a = new j_2();
    private final Geocoder search;
    private final Handler main = new Handler(Looper.getMainLooper());

    public c_2(Context context) throws w1.a_2 {
        if (!Geocoder.isPresent()) {
            throw new w1.a_2("geocoder unavailable");
        }
        search = geocoder != null ? geocoder : new Geocoder(context);
    }

    /** Looks the point up; the listener hears the address with code 1000, or null with -1. */
    public void a(e_2 query) {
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
            if (a.b != null) {
                a.b.a(address, address != null ? 1000 : -1);
            }
        });
    }

    public interface a_2 {
        void a(RegeocodeAddress address, int rCode);
    }
}
