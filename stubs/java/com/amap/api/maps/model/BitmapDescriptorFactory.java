// Stand-in for the AMap map SDK class com.amap.api.maps.model.BitmapDescriptorFactory (not served by Maven Central).
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
