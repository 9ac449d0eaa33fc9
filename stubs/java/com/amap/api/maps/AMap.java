// Stand-in for the AMap map SDK class com.amap.api.maps.AMap (not served by Maven Central).
// Keeps the camera position that code moves and reads back, the markers, and the "my location" layer fed by
// the app's LocationSource (activated while the MapView is resumed and my-location is enabled; with
// LOCATION_TYPE_LOCATE the first fix of each activation moves the camera to it, LOCATION_TYPE_FOLLOW every fix).
// Camera listeners are called on the main thread after each move.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;
    public static final int LOCATION_TYPE_MAP_FOLLOW = 2;
    public static final int LOCATION_TYPE_MAP_ROTATE = 3;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings;
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private OnMapLoadedListener onMapLoadedListener;
    private OnCameraChangeListener onCameraChangeListener;
    private boolean resumed;
    private boolean active;
    private boolean waitingFirstFix;
    private LatLng myLocation;
    private boolean loaded;

    private final Marker.Host markerHost = new Marker.Host() {
        @Override
        public void onMarkerChanged(Marker marker) {
            if (marker.isRemoved()) {
                markers.remove(marker);
            }
            view.invalidate();
        }
    };

    private final LocationSource.OnLocationChangedListener locationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!active || location == null) {
                return;
            }
            myLocation = new LatLng(location.getLatitude(), location.getLongitude());
            // LOCATION_TYPE_MAP_ROTATE only moves the camera to each fix here, like follow, and
            // never turns the map. The AMap SDK also rotates the map with the device heading.
            boolean move = myLocationType == LOCATION_TYPE_MAP_FOLLOW || myLocationType == LOCATION_TYPE_MAP_ROTATE
                    || (myLocationType == LOCATION_TYPE_LOCATE && waitingFirstFix);
            waitingFirstFix = false;
            if (move) {
                moveCamera(CameraUpdateFactory.changeLatLng(myLocation));
            } else {
                view.invalidate();
            }
        }
    };

    AMap(MapView view) {
        this.view = view;
        this.uiSettings = new UiSettings(new Runnable() {
            @Override
            public void run() {
                AMap.this.view.invalidate();
            }
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setLocationSource(LocationSource source) {
        if (active && locationSource != null && source != locationSource) {
            deactivateSource();
        }
        locationSource = source;
        maybeActivate();
    }

    public LocationSource getLocationSource() {
        return locationSource;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            maybeActivate();
        } else {
            deactivateSource();
            myLocation = null;
            view.invalidate();
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
        if (loaded && listener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (onMapLoadedListener != null) {
                        onMapLoadedListener.onMapLoaded();
                    }
                }
            });
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markerHost);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        float zoom = Float.isNaN(update.zoom) ? camera.zoom : Math.max(3f, Math.min(20f, update.zoom));
        LatLng target = update.target == null ? camera.target : update.target;
        // Every move resets tilt and bearing to zero here, while the AMap SDK keeps the current
        // ones across a move that changes only the target or zoom.
        camera = new CameraPosition(target, zoom, 0f, 0f);
        view.invalidate();
        final CameraPosition moved = camera;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChange(moved);
                    onCameraChangeListener.onCameraChangeFinish(moved);
                }
            }
        });
    }

    // ---- used by MapView ----

    List<Marker> markers() {
        return markers;
    }

    LatLng myLocationLatLng() {
        return myLocation;
    }

    /** A drag moved the centre: report the change, and the finish when the finger lifts. */
    void panTo(LatLng target, boolean finished) {
        camera = new CameraPosition(target, camera.zoom, 0f, 0f);
        view.invalidate();
        if (onCameraChangeListener != null) {
            if (finished) {
                onCameraChangeListener.onCameraChangeFinish(camera);
            } else {
                onCameraChangeListener.onCameraChange(camera);
            }
        }
    }

    void locateButtonPressed() {
        if (myLocation != null) {
            moveCamera(CameraUpdateFactory.changeLatLng(myLocation));
        } else if (active) {
            waitingFirstFix = true;
        }
    }

    void onLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        if (onMapLoadedListener != null) {
            onMapLoadedListener.onMapLoaded();
        }
    }

    void setResumed(boolean resumed) {
        this.resumed = resumed;
        if (resumed) {
            maybeActivate();
        } else {
            deactivateSource();
        }
    }

    void destroy() {
        deactivateSource();
        resumed = false;
        main.removeCallbacksAndMessages(null);
        markers.clear();
        onCameraChangeListener = null;
        onMapLoadedListener = null;
    }

    void restoreCamera(LatLng target, float zoom) {
        camera = new CameraPosition(target, zoom, 0f, 0f);
    }

    private void maybeActivate() {
        if (resumed && myLocationEnabled && locationSource != null && !active) {
            active = true;
            waitingFirstFix = true;
            locationSource.activate(locationListener);
        }
    }

    private void deactivateSource() {
        if (active) {
            active = false;
            if (locationSource != null) {
                locationSource.deactivate();
            }
        }
    }
}
