// Stand-in for AMap's location client (AMapLocationClient): holds the client core.
package com.amap.api.location;

import android.content.Context;

public class AMapLocationClient {
    public final LocationClientCore core;

    public AMapLocationClient(Context context) {
        core = new LocationClientCore(context.getApplicationContext());
    }
}
