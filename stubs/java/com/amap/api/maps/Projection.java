// Stand-in for the AMap map SDK class com.amap.api.maps.Projection (not served by Maven Central):
// converts between map positions and view pixels with a plain Web-Mercator projection around the camera.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Only the camera's target and zoom shape the mapping. Tilt and bearing are ignored here, whereas
 * the SDK's projection accounts for a rotated or tilted camera.
 */
public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final float density;

    Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
    }

    private double worldSize() {
        return 256.0 * density * Math.pow(2, camera.zoom);
    }

    private static double mercX(double lng) {
        return (lng + 180.0) / 360.0;
    }

    private static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng latLng) {
        double world = worldSize();
        double dx = (mercX(latLng.longitude) - mercX(camera.target.longitude)) * world;
        double dy = (mercY(latLng.latitude) - mercY(camera.target.latitude)) * world;
        return new Point((int) Math.round(width / 2.0 + dx), (int) Math.round(height / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        double world = worldSize();
        double x = mercX(camera.target.longitude) + (point.x - width / 2.0) / world;
        double y = mercY(camera.target.latitude) + (point.y - height / 2.0) / world;
        double lng = x * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, lng);
    }
}
