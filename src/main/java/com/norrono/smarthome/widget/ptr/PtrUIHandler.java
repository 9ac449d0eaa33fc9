package com.norrono.smarthome.widget.ptr;

/** Follows the pull-to-refresh states to draw the header. */
public interface PtrUIHandler {

    /** Back at rest, header hidden. */
    void onUIReset(PtrFrameLayout frame);

    /** A pull has started. */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /** The refresh is running. */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /** The refresh finished; the header is going back. */
    void onUIRefreshComplete(PtrFrameLayout frame);

    /** The header moved: offset in px of the content, headerHeight the refresh threshold. */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, int offset, int headerHeight);
}
