package com.norrono.smarthome.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Icon-font typeface for the back-arrow texts. The font is read once from assets
 * ({@link #FONT_PATH}); when it is not there the default typeface is used, so the text shows as
 * plain characters.
 */
public class IconfontTools {

    public static final String FONT_PATH = "iconfont/iconfont.ttf";

    private static Typeface sTypeface;

    public static synchronized Typeface getTypeface(Context context) {
        if (sTypeface == null) {
            try {
                sTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT_PATH);
            } catch (RuntimeException e) {
                sTypeface = Typeface.DEFAULT;
            }
        }
        return sTypeface;
    }
}
