// Stand-in for AMap's location result (AMapLocation) as the push helpers read it: a Location with its location type.
package location;

import android.location.Location;
import android.os.Bundle;

public class LocationInfo extends Location {
    public int locationType;

    public LocationInfo(String provider) {
        super(provider);
    }

    public Bundle getExtrasBundle() {
        return getExtras();
    }
}
