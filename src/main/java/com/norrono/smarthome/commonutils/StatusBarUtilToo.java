/*
 * Switches status bar icons between dark and light by three routes: the standard light-status-bar
 * flag on API 23+, and two reflection paths that reach window fields or methods only some system
 * builds define. setStatusBarFontIconDark picks the route by type and reports success; each
 * reflection path turns any missing class, field or method into false. isMIUI and isFlyme test a
 * system property and the build display string so callers can choose the type. setStatusBarColor
 * paints the bar itself.
 */
package com.norrono.smarthome.commonutils;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Status bar icon colour (dark/light) on stock Android 6+, MIUI and Flyme, and plain bar colour.
 */
public class StatusBarUtilToo {

    /** type for setStatusBarFontIconDark */
    public static final int TYPE_MIUI = 0;
    public static final int TYPE_FLYME = 1;
    public static final int TYPE_M = 3;

    /** dark == true: dark icons and text on a light bar; false: light ones. */
    public static void setStatusTextColor(boolean dark, Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            // LIGHT_STATUS_BAR is the flag that draws dark icons, meant for a light bar.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** Dark status bar icons by the given method; returns whether it could be applied. */
    public static boolean setStatusBarFontIconDark(Activity activity, int type) {
        if (activity == null) {
            return false;
        }
        // Types other than 0 and 1 fall to default and take the API 23+ flag route like TYPE_M;
        // that route returns false only when the API level is too low.
        switch (type) {
            case TYPE_MIUI:
                return setMiuiUI(activity, true);
            case TYPE_FLYME:
                return setFlymeUI(activity, true);
            case TYPE_M:
            default:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setStatusTextColor(true, activity);
                    return true;
                }
                return false;
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static boolean isMIUI() {
        // A null or empty property, which includes a failed lookup, means false.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isFlyme() {
        String display = Build.DISPLAY;
        return display != null && display.toLowerCase().contains("flyme");
    }

    private static boolean setMiuiUI(Activity activity, boolean dark) {
        try {
            Window window = activity.getWindow();
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The dark-mode bit comes from a class that only some builds have; elsewhere
            // Class.forName throws and the method returns false.
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkFlag = field.getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask. With darkFlag as the mask only that bit
            // changes: it is set when dark and cleared otherwise.
            setExtraFlags.invoke(window, dark ? darkFlag : 0, darkFlag);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Sets the standard flag as well, so both mechanisms agree on API 23+.
                setStatusTextColor(dark, activity);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean setFlymeUI(Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // getInt(null) reads the bit as a static field. The per-window flags come from this
            // window's attributes, and only that bit is toggled.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            value = dark ? (value | bit) : (value & ~bit);
            meizuFlags.setInt(lp, value);
            // Writing the field alone does not update the window; setAttributes hands the changed
            // params back so they are applied.
            activity.getWindow().setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is hidden from the SDK, so it is reached by reflection; any failure
            // gives null.
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Method get = sp.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? null : value.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
