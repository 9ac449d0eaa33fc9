package com.norrono.smarthome.widget.ptr;

import android.view.View;

/** Decides whether a pull may start and runs the refresh. */
public interface PtrHandler {

    /** Called when the user pulls down; true lets the pull begin. */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /** Called once the pull was released far enough; call frame.refreshComplete() when done. */
    void onRefreshBegin(PtrFrameLayout frame);
}
