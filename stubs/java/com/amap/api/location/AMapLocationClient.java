// Stand-in for the AMap location SDK class com.amap.api.location.AMapLocationClient (not served by Maven Central).
// The fix comes from a setting: System properties "smarthome.lat" / "smarthome.lng" (defaults 39.9087, 116.3975),
// read at each delivery. The address fields are filled by a reverse geocode from the app's server stand-in
// (see com.amap.api.services.core.RegeoServer); if that call fails the fix is still delivered, without address.
// Fixes are delivered to the listener on the main thread after startLocation(): once when the option says
// onceLocation, otherwise every option interval (default 2 s) until stopLocation().
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.services.core.RegeoServer;

public class AMapLocationClient {
    private static final String TAG = "AMapLocationClient";

    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private int generation;
    // cache of the last reverse geocode, so a repeating client does not ask again for the same point
    private double cachedLat = Double.NaN;
    private double cachedLng = Double.NaN;
    private RegeoServer.Answer cachedAnswer;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option;
    }

    public void startLocation() {
        started = true;
        final int gen = ++generation;
        main.post(new Runnable() {
            @Override
            public void run() {
                locate(gen);
            }
        });
    }

    public void stopLocation() {
        started = false;
        generation++;
        main.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    public boolean isStarted() {
        return started;
    }

    static double setting(String name, double def) {
        String v = System.getProperty(name);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            Log.w(TAG, "bad " + name + ": " + v);
            return def;
        }
    }

    private void locate(final int gen) {
        if (!started || gen != generation) {
            return;
        }
        final double lat = setting("smarthome.lat", 39.9087);
        final double lng = setting("smarthome.lng", 116.3975);
        if (cachedAnswer != null && lat == cachedLat && lng == cachedLng) {
            deliver(gen, lat, lng, cachedAnswer);
            return;
        }
        RegeoServer.regeo(lat, lng, new RegeoServer.Callback() {
            @Override
            public void onResult(RegeoServer.Answer answer, String error) {
                if (answer != null) {
                    cachedLat = lat;
                    cachedLng = lng;
                    cachedAnswer = answer;
                } else {
                    Log.w(TAG, "address lookup failed: " + error);
                }
                deliver(gen, lat, lng, answer);
            }
        });
    }

    private void deliver(final int gen, double lat, double lng, RegeoServer.Answer answer) {
        if (!started || gen != generation) {
            return;
        }
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(30f);
        fix.setTime(System.currentTimeMillis());
        if (answer != null) {
            fix.setProvince(answer.province);
            fix.setCity(answer.city);
            fix.setDistrict(answer.district);
            fix.setAddress(answer.formatAddress);
            fix.setAdCode(answer.adcode);
        }
        if (option.isOnceLocation()) {
            started = false;
        } else {
            main.postDelayed(new Runnable() {
                @Override
                public void run() {
                    locate(gen);
                }
            }, Math.max(1000, option.getInterval()));
        }
        if (listener != null) {
            listener.onLocationChanged(fix);
        }
    }
}
