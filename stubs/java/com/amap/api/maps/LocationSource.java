// Stand-in for the AMap map SDK interface com.amap.api.maps.LocationSource (not served by Maven Central).
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
