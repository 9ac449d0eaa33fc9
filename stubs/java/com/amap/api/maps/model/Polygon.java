// Stand-in for the AMap map SDK class com.amap.api.maps.model.Polygon (not served by Maven Central).
// The app only keeps (always empty) maps of polygons and removes them; nothing draws one here.
package com.amap.api.maps.model;

public final class Polygon {
    private boolean removed;

    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
