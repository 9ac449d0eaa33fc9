// Stand-in for the AMap map SDK class com.amap.api.maps.model.Marker (not served by Maven Central).
// A marker sits at a map position, or -- after setPositionByPixels -- stays at a fixed screen pixel.
package com.amap.api.maps.model;

public final class Marker {
    /** Told when a marker changes so the map view redraws. */
    public interface Host {
        void onMarkerChanged(Marker marker);
    }

    private final MarkerOptions options;
    private final Host host;
    private LatLng position;
    private boolean pinnedToScreen;
    private int pixelX;
    private int pixelY;
    private boolean removed;

    public Marker(MarkerOptions options, Host host) {
        this.options = options;
        this.host = host;
        this.position = options.getPosition();
    }

    public void setPositionByPixels(int x, int y) {
        pinnedToScreen = true;
        pixelX = x;
        pixelY = y;
        host.onMarkerChanged(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        removed = true;
        host.onMarkerChanged(this);
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isPinnedToScreen() {
        return pinnedToScreen;
    }

    public int getPixelX() {
        return pixelX;
    }

    public int getPixelY() {
        return pixelY;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public String getTitle() {
        return options.getTitle();
    }
}
