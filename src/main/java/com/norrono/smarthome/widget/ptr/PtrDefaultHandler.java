package com.norrono.smarthome.widget.ptr;

import android.view.View;

/** PtrHandler that allows a pull whenever the content is scrolled to its top. */
public abstract class PtrDefaultHandler implements PtrHandler {

    /** True when the content cannot scroll further up, so pulling down means "refresh". */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        if (content == null) {
            return true;
        }
        return !content.canScrollVertically(-1);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
