/*
 * Keeps one AMapLocationClient running in high-accuracy, continuous mode and hands each fix it
 * reports to a list of listeners through a single dispatcher. One lock guards both the listener
 * list and the started flag, while the client itself is started and stopped outside the lock.
 * start and stop are idempotent, so the client sees at most one startLocation per stopLocation.
 * Listeners may be added or removed at any time, even from inside a callback.
 */
package baidu;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide location service: one continuous AMapLocationClient whose fixes are handed to every
 * registered listener. Created once by the Application; screens register in onActivityCreated and
 * start/stop it with their own resume/pause.
 */
public class LocationService {
    private final Object lock = new Object();
    private final AMapLocationClient client;
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private boolean started;

    /**
     * Copies the list under the lock and calls the listeners outside it, so a listener may
     * unregister itself during onLocationChanged without a ConcurrentModificationException; a
     * listener removed after the copy still gets this fix.
     */
    private final AMapLocationListener dispatcher = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            List<AMapLocationListener> copy;
            synchronized (lock) {
                copy = new ArrayList<>(listeners);
            }
            for (AMapLocationListener listener : copy) {
                listener.onLocationChanged(location);
            }
        }
    };

    public LocationService(Context context) {
        // Application context, so the long-lived client holds on to no screen.
        client = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(false);
        // 2000 ms between fixes, which applies because once-location is turned off.
        option.setInterval(2000);
        client.setLocationOption(option);
        client.setLocationListener(dispatcher);
    }

    /** Adds a listener; the same listener is kept only once. Returns false for null. */
    public boolean registerListener(AMapLocationListener listener) {
        if (listener == null) {
            return false;
        }
        synchronized (lock) {
            // contains compares with equals, so registering the same listener again changes
            // nothing and still returns true.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        return true;
    }

    public void unregisterListener(AMapLocationListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (lock) {
            listeners.remove(listener);
        }
    }

    public void start() {
        synchronized (lock) {
            if (started) {
                return;
            }
            started = true;
        }
        client.startLocation();
    }

    public void stop() {
        synchronized (lock) {
            if (!started) {
                return;
            }
            started = false;
        }
        client.stopLocation();
    }

    public boolean isStarted() {
        synchronized (lock) {
            return started;
        }
    }
}
