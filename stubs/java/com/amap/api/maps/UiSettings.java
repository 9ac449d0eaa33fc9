// Stand-in for the AMap map SDK class com.amap.api.maps.UiSettings (not served by Maven Central).
// Only the flags the app sets; the placeholder map honours none but myLocationButton (draws a "locate" dot).
package com.amap.api.maps;

public final class UiSettings {
    private final Runnable onChange;
    private boolean myLocationButtonEnabled;

    UiSettings(Runnable onChange) {
        this.onChange = onChange;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        // not drawn by this stand-in
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        // not drawn by this stand-in
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        // not drawn by this stand-in
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
        onChange.run();
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public void setLogoBottomMargin(int margin) {
        // not drawn by this stand-in
    }

    public void setZoomPosition(int position) {
        // not drawn by this stand-in
    }
}
