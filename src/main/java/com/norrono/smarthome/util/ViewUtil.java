package com.norrono.smarthome.util;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrono.smarthome.util.data.GlobalData;

/**
 * View lookup helpers (used by util.ViewScrollWithKeyboardUtil and widget.ErrorView).
 */
public class ViewUtil {

    /** Inflates a layout with the application context (GlobalData.init must have run). */
    public static View inflate(@LayoutRes int layoutId) {
        return LayoutInflater.from(GlobalData.getContext()).inflate(layoutId, null);
    }

    public static View findViewById(View parent, @IdRes int id) {
        return parent == null ? null : parent.findViewById(id);
    }

    /** The activity's own content view: the first child of android.R.id.content. */
    public static View getContentView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            return content.getChildAt(0);
        }
        return content;
    }
}
