// Stand-in for the AMap map SDK class com.amap.api.maps.model.BitmapDescriptor (not served by Maven Central):
// here it just names a drawable/mipmap resource.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
