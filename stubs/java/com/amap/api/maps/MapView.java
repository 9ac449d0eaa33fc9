// Stand-in for the AMap map SDK view com.amap.api.maps.MapView (not served by Maven Central).
// Draws a plain placeholder: a coloured box with a grid that moves with the camera, a crosshair at the centre,
// the centre coordinates, the "my location" dot, markers, and a locate button when enabled. Dragging pans the
// camera (camera-change callbacks while moving, camera-change-finish when the finger lifts).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Touch handling here covers only one-finger drags and taps, so touch never changes the zoom. The
 * SDK's own view also zooms on pinch and double-tap and rotates with two fingers; none of those
 * gestures is recognised in this stub.
 */
public class MapView extends FrameLayout {
    private static final String KEY_LAT = "amap.mapview.lat";
    private static final String KEY_LNG = "amap.mapview.lng";
    private static final String KEY_ZOOM = "amap.mapview.zoom";

    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseArray<Bitmap> icons = new SparseArray<>();
    private float downX;
    private float downY;
    private LatLng downCentre;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClickable(true);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_LAT)) {
            map.restoreCamera(new LatLng(savedInstanceState.getDouble(KEY_LAT), savedInstanceState.getDouble(KEY_LNG)),
                    savedInstanceState.getFloat(KEY_ZOOM, 10f));
        }
    }

    public void onResume() {
        map.setResumed(true);
    }

    public void onPause() {
        map.setResumed(false);
    }

    public void onDestroy() {
        map.destroy();
        for (int i = 0; i < icons.size(); i++) {
            Bitmap b = icons.valueAt(i);
            if (b != null) {
                b.recycle();
            }
        }
        icons.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        LatLng target = map.getCameraPosition().target;
        outState.putDouble(KEY_LAT, target.latitude);
        outState.putDouble(KEY_LNG, target.longitude);
        outState.putFloat(KEY_ZOOM, map.getCameraPosition().zoom);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getWidth() > 0 && getHeight() > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    map.onLoaded();
                }
            });
        }
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    private boolean inLocateButton(float x, float y) {
        if (!map.getUiSettings().isMyLocationButtonEnabled()) {
            return false;
        }
        float cx = getWidth() - dp(28);
        float cy = getHeight() - dp(28);
        return Math.hypot(x - cx, y - cy) <= dp(18);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downCentre = map.getCameraPosition().target;
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (!dragging && Math.hypot(dx, dy) > dp(4)) {
                    dragging = true;
                }
                if (dragging) {
                    map.panTo(centreAfterDrag(dx, dy), false);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.panTo(centreAfterDrag(event.getX() - downX, event.getY() - downY), true);
                } else if (inLocateButton(event.getX(), event.getY())) {
                    map.locateButtonPressed();
                } else {
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    map.panTo(map.getCameraPosition().target, true);
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private LatLng centreAfterDrag(float dx, float dy) {
        // the point under the finger stays under it: the new centre is the old centre shifted the other way
        map.restoreCamera(downCentre, map.getCameraPosition().zoom);
        Projection p = map.getProjection();
        return p.fromScreenLocation(new Point(Math.round(getWidth() / 2f - dx), Math.round(getHeight() / 2f - dy)));
    }

    private Bitmap icon(int resId) {
        int index = icons.indexOfKey(resId);
        if (index >= 0) {
            return icons.valueAt(index);
        }
        Bitmap b = null;
        try {
            b = BitmapFactory.decodeResource(getResources(), resId);
        } catch (RuntimeException ignored) {
            // not a bitmap resource: a plain pin is drawn instead
        }
        icons.put(resId, b);
        return b;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        canvas.drawColor(Color.rgb(0xE3, 0xEE, 0xDC));

        // grid fixed to the map, so a pan is visible
        Projection projection = map.getProjection();
        float step = dp(48);
        Point origin = projection.toScreenLocation(new LatLng(0, 0));
        float offX = ((origin.x % step) + step) % step;
        float offY = ((origin.y % step) + step) % step;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(0xC6, 0xD6, 0xBE));
        for (float x = offX; x < w; x += step) {
            canvas.drawLine(x, 0, x, h, paint);
        }
        for (float y = offY; y < h; y += step) {
            canvas.drawLine(0, y, w, y, paint);
        }

        // crosshair
        float cx = w / 2f;
        float cy = h / 2f;
        paint.setColor(Color.rgb(0x55, 0x55, 0x55));
        paint.setStrokeWidth(dp(1.5f));
        canvas.drawLine(cx - dp(14), cy, cx + dp(14), cy, paint);
        canvas.drawLine(cx, cy - dp(14), cx, cy + dp(14), paint);

        // my location
        LatLng mine = map.myLocationLatLng();
        if (mine != null) {
            Point p = projection.toScreenLocation(mine);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(0x40, 0x1E, 0x88, 0xE5));
            canvas.drawCircle(p.x, p.y, dp(14), paint);
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawCircle(p.x, p.y, dp(6), paint);
        }

        // markers
        for (Marker marker : new ArrayList<>(map.markers())) {
            Point p;
            if (marker.isPinnedToScreen()) {
                p = new Point(marker.getPixelX(), marker.getPixelY());
            } else if (marker.getPosition() != null) {
                p = projection.toScreenLocation(marker.getPosition());
            } else {
                continue;
            }
            Bitmap b = marker.getOptions().getIcon() == null ? null : icon(marker.getOptions().getIcon().getResourceId());
            if (b != null) {
                float left = p.x - b.getWidth() * marker.getOptions().getAnchorU();
                float top = p.y - b.getHeight() * marker.getOptions().getAnchorV();
                canvas.drawBitmap(b, left, top, null);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
                canvas.drawCircle(p.x, p.y - dp(12), dp(8), paint);
                paint.setStrokeWidth(dp(2));
                canvas.drawLine(p.x, p.y - dp(12), p.x, p.y, paint);
            }
        }

        // centre coordinates
        LatLng target = map.getCameraPosition().target;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0x33, 0x33, 0x33));
        paint.setTextSize(dp(12));
        canvas.drawText(String.format(Locale.US, "%.5f, %.5f  z%.0f", target.latitude, target.longitude,
                map.getCameraPosition().zoom), dp(8), dp(18), paint);

        // locate button
        if (map.getUiSettings().isMyLocationButtonEnabled()) {
            float bx = w - dp(28);
            float by = h - dp(28);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(bx, by, dp(18), paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(2));
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawCircle(bx, by, dp(7), paint);
            canvas.drawLine(bx - dp(11), by, bx + dp(11), by, paint);
            canvas.drawLine(bx, by - dp(11), bx, by + dp(11), paint);
        }
    }
}
