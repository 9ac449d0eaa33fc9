package com.norrono.smarthome.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short centred toast; delegates to ToastUtil, which reuses one Toast.
 */
public class ToastTools {

    public static void show(Context context, String msg) {
        ToastUtil.showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg) {
        ToastUtil.showToast(context, msg, Toast.LENGTH_SHORT);
    }
}
