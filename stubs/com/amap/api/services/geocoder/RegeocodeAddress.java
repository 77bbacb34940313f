// Stand-in for AMap's reverse-geocode result (RegeocodeAddress), read from an android.location.Address.
package com.amap.api.services.geocoder;

import android.location.Address;
import android.os.Bundle;

public class RegeocodeAddress {
    public final String province, city, district, cityCode, adCode, formatAddress;

    public RegeocodeAddress(Address address) {
        Bundle extras = address.getExtras() != null ? address.getExtras() : Bundle.EMPTY;
        province = address.getAdminArea();
        city = address.getLocality();
        district = address.getSubLocality();
        cityCode = extras.getString("cityCode");
        // With no adCode extra this gives the postal code, not a division code.
        adCode = extras.getString("adCode", address.getPostalCode());
        formatAddress = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
    }
}
