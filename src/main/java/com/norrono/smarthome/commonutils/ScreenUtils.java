package com.norrono.smarthome.commonutils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen measures.
 */
public class ScreenUtils {

    /** Height of the system navigation bar in px, 0 when the system defines none. */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
