/*
 * Paints the status bar on API 21 and above, either with a solid colour whose icon contrast
 * follows its brightness or with a black tint of chosen alpha that has content laid out behind the
 * bar. setStatusBar and setTransparentWithAlpha both clear the translucent flag and ask the window
 * to draw bar backgrounds before they set a colour. setTranslucentForImageViewInFragment adds a
 * one-time top-margin offset, marked by a view tag, so a view under the bar is not covered.
 */
package com.norrono.smarthome.commonutils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colouring and translucency (API 21+; older systems are left as they are).
 */
public class StatusBarUtil {

    /**
     * Tag key for the offset-done mark. View.setTag(int, Object) rejects keys whose top byte is
     * below 2, and a negative int has a top byte of 0xFF.
     */
    private static final int TAG_KEY_OFFSET = -123489;

    /** Colours the status bar; light colours get dark status bar icons on API 23+. */
    public static void setStatusBar(Activity activity, @ColorInt int color) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set or while the window
        // does not draw the bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // Reads the current flags so that only the light-status-bar bit changes.
            int flags = decor.getSystemUiVisibility();
            if (isLight(color)) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /** Fully transparent status bar with the content drawn behind it. */
    public static void setTranslucent(Activity activity) {
        setTransparentWithAlpha(activity, 0);
    }

    /**
     * Content drawn behind a status bar tinted black at the given alpha (0..255); needOffsetView,
     * when given, is pushed down by the status bar height (once).
     */
    public static void setTranslucentForImageViewInFragment(Activity activity, int statusBarAlpha, View needOffsetView) {
        setTransparentWithAlpha(activity, statusBarAlpha);
        if (needOffsetView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Object done = needOffsetView.getTag(TAG_KEY_OFFSET);
            // Returns on repeat calls so the margin grows only once; views without margin params
            // are never tagged.
            if (done != null && (Boolean) done) {
                return;
            }
            ViewGroup.LayoutParams lp = needOffsetView.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.topMargin += getStatusBarHeight(activity);
                needOffsetView.setLayoutParams(mlp);
                needOffsetView.setTag(TAG_KEY_OFFSET, true);
            }
        }
    }

    private static void setTransparentWithAlpha(Activity activity, int alpha) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Clamps to the argb range: 300 becomes 255 and -5 becomes 0.
        int a = Math.max(0, Math.min(255, alpha));
        window.setStatusBarColor(Color.argb(a, 0, 0, 0));
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    private static boolean isLight(int color) {
        // Weighted brightness: white gives 255 > 186 and counts as light, while mid grey at 128
        // does not. A fully transparent colour is never light.
        double lum = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return Color.alpha(color) > 0 && lum > 186;
    }
}
