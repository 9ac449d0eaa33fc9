// Stand-in for the AMap search SDK class com.amap.api.services.geocoder.GeocodeResult (not served by Maven Central).
// Forward geocoding (address -> point) is never requested by the app, so nothing produces one.
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
    private final List<GeocodeAddress> addresses;

    public GeocodeResult(List<GeocodeAddress> addresses) {
        this.addresses = addresses;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return addresses;
    }
}
