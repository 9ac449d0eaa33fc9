// Stand-in for the AMap search SDK class com.amap.api.services.geocoder.GeocodeSearch (not served by Maven Central).
// Reverse geocoding is a server call: it goes to the app's server stand-in (see core.RegeoServer) on a
// background thread and the answer is delivered to the listener on the main thread. A failed call is
// logged and not delivered (the app's listeners dereference the address without checking the code).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.util.Log;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.RegeoServer;

public class GeocodeSearch {
    /** Coordinates already in the map's own system. */
    public static final String AMAP = "autonavi";

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        if (query == null || query.getPoint() == null) {
            return;
        }
        RegeoServer.regeo(query.getPoint().getLatitude(), query.getPoint().getLongitude(),
                new RegeoServer.Callback() {
                    @Override
                    public void onResult(RegeoServer.Answer answer, String error) {
                        if (answer == null) {
                            Log.w("GeocodeSearch", "regeo failed: " + error);
                            return;
                        }
                        RegeocodeAddress address = new RegeocodeAddress(answer.formatAddress == null ? "" : answer.formatAddress,
                                answer.city, answer.district);
                        if (listener != null) {
                            listener.onRegeocodeSearched(new RegeocodeResult(query, address), AMapException.CODE_AMAP_SUCCESS);
                        }
                    }
                });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
