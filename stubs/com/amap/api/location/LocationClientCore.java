// Stand-in for AMap's location client core: one fix per start, from the device's LocationManager.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

public class LocationClientCore {
    public AMapLocationClientOption option = new AMapLocationClientOption();
    /** The core's own message handler; this stand-in has none. */
    public Handler handler;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable deliver = this::locate;
    private final Runnable timeout = () -> report(new AMapLocation(13, "定位失败，未获得位置"));
    private AMapLocationListener listener;
    private boolean started;
    private LocationListener waiting;

    public LocationClientCore(Context context) {
        this.context = context;
    }

    /** 1018 set option, 1002 set listener, 1003 start, 1004 stop. */
    public void sendMessage(int what, long delayMs, Object obj) {
        switch (what) {
            case 1018:
                option = (AMapLocationClientOption) obj;
                break;
            case 1002:
                listener = (AMapLocationListener) obj;
                break;
            case 1003:
                // One start gives a single fix, and then stop() clears started; the SDK by default
                // keeps reporting at its interval until it is stopped.
                if (!started) {
                    started = true;
                    main.postDelayed(deliver, delayMs);
                }
                break;
            case 1004:
                stop();
                break;
            default:
                break;
        }
    }

    private void stop() {
        started = false;
        main.removeCallbacks(deliver);
        main.removeCallbacks(timeout);
        if (waiting != null) {
            context.getSystemService(LocationManager.class).removeUpdates(waiting);
            waiting = null;
        }
    }

    private void report(AMapLocation location) {
        stop();
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    private void locate() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            report(new AMapLocation(12, "缺少定位权限"));
            return;
        }
        LocationManager manager = context.getSystemService(LocationManager.class);
        // This stub answers first from the device's last known GPS, network or passive fix, which
        // may be old; the SDK also locates through its own Wi-Fi and cell lookup.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            try {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null) {
                    report(fix(known));
                    return;
                }
            } catch (SecurityException | IllegalArgumentException ignored) {
                // this provider is not open to the granted permission
            }
        }
        // none known yet: the first update of an enabled provider, or a failure after option.b ms
        waiting = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                report(fix(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        for (String provider : manager.getProviders(true)) {
            try {
                manager.requestLocationUpdates(provider, 0L, 0f, waiting, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException ignored) {
                // this provider is not open to the granted permission
            }
        }
        main.postDelayed(timeout, option.b > 0 ? option.b : 30000L);
    }

    private static AMapLocation fix(Location source) {
        AMapLocation location = new AMapLocation(source);
        location.latitude = source.getLatitude();
        location.longitude = source.getLongitude();
        location.provider = source.getProvider();
        location.speed = source.getSpeed();
        location.bearing = source.getBearing();
        location.satellites = source.getExtras() != null ? source.getExtras().getInt("satellites") : 0;
        location.locationType = LocationManager.GPS_PROVIDER.equals(source.getProvider()) ? 1 : 5;
        location.locationDetail = "provider:" + source.getProvider();
        return location;
    }
}
