/*
 * Returns screen dimensions in pixels, either of the whole display or as resource metrics report
 * them.
 */
package com.norrono.smarthome.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen size helpers.
 */
public class CommonUtil {

    /** Full display size in px (x = width, y = height). */
    public static Point getDeviceSize(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            // getRealSize, available from API 17, includes system bars; getSize on older versions
            // leaves them out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(point);
            } else {
                display.getSize(point);
            }
        } else {
            // Without a window manager, falls back to resource metrics.
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            point.set(dm.widthPixels, dm.heightPixels);
        }
        return point;
    }

    /**
     * Resource metrics can exclude system bars, so this may be smaller than getDeviceSize's x.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
