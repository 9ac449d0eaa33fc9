/*
 * A vertical container whose first child is a header and whose second is the refreshable view; the
 * header's visible height is stored as its top margin minus its own height. onInterceptTouchEvent
 * claims a gesture once the finger moves down past the touch slop while isReadyForPull() holds.
 * onTouchEvent then slides the header by the finger distance divided by FRICTION, and on release
 * either starts a refresh or hides the header again. While mRefreshing is set, both touch methods
 * return false, so only onRefreshComplete() brings the header back to rest.
 */
package com.norrono.smarthome.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A vertical container with a header above a refreshable view T. Pulling down while T is at its
 * top reveals the header; releasing past the header's height calls OnRefreshListener.onRefresh()
 * and keeps the header shown until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * Finger travel is divided by this, so the header moves half as far as the finger: a 112 px
     * drag shows 56 px of header.
     */
    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final LinearLayout mHeader;
    private final TextView mHeaderText;
    private final ProgressBar mHeaderProgress;
    private final int mHeaderHeight;
    private final int mTouchSlop;

    private OnRefreshListener mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mInitialY;
    private float mLastY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        // The header height is also the release threshold; at density 2.0 it is 112 px.
        mHeaderHeight = (int) (56 * density);
        // Downward travel must exceed this before the pull is claimed, so taps and small jitters
        // still reach the child.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mHeader = new LinearLayout(context);
        mHeader.setOrientation(HORIZONTAL);
        mHeader.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context);
        int p = (int) (24 * density);
        mHeader.addView(mHeaderProgress, new LayoutParams(p, p));
        mHeaderText = new TextView(context);
        mHeaderText.setTextColor(0xFF666666);
        mHeaderText.setPadding((int) (8 * density), 0, 0, 0);
        mHeader.addView(mHeaderText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));

        mRefreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 gives the refreshable view all space left below the header.
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // Offset 0 sets the top margin to minus the header height, hiding the header above the
        // view.
        setHeaderOffset(0);
        updateHeader(false);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view cannot scroll further up. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows the header and calls the listener, as if the user had pulled. */
    public void setRefreshing() {
        // Repeat calls during a refresh return early, so the listener runs once per refresh.
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        setHeaderOffset(mHeaderHeight);
        updateHeader(true);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        setHeaderOffset(0);
        updateHeader(false);
    }

    /** Visible header height: the header sits above the view, hidden by a negative top margin. */
    private void setHeaderOffset(int visible) {
        LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
        // The offset is clamped to 0 through twice the height: with height 112, a request of 300
        // becomes 224 (margin 112), and -20 becomes 0 (margin -112).
        int v = Math.max(0, Math.min(visible, mHeaderHeight * 2));
        lp.topMargin = v - mHeaderHeight;
        mHeader.setLayoutParams(lp);
    }

    private int getHeaderOffset() {
        // Inverse of setHeaderOffset: it adds the height back to the stored margin.
        return ((LayoutParams) mHeader.getLayoutParams()).topMargin + mHeaderHeight;
    }

    private void updateHeader(boolean refreshing) {
        mHeaderProgress.setVisibility(refreshing ? VISIBLE : GONE);
        if (refreshing) {
            mHeaderText.setText("正在刷新…");
        } else {
            // One prompt is shown once the offset reaches the threshold and another below it, so
            // the text tells whether a release would refresh.
            mHeaderText.setText(getHeaderOffset() >= mHeaderHeight ? "松开刷新" : "下拉刷新");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // mInitialY anchors the whole drag; the offset is measured from it, not from the
                // previous move.
                mInitialY = mLastY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mInitialY;
                // Only downward travel is claimed, and only when the child cannot scroll further
                // up.
                if (dy > mTouchSlop && isReadyForPull()) {
                    mLastY = ev.getY();
                    mBeingDragged = true;
                }
                break;
            default:
                // UP, CANCEL and any other action end the claim.
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on DOWN when ready keeps MOVE events coming here when no child
                // took the touch.
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                if (mBeingDragged) {
                    mLastY = ev.getY();
                    // A finger 150 px below the start gives an offset of 75 px.
                    setHeaderOffset((int) ((mLastY - mInitialY) / FRICTION));
                    updateHeader(false);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    // Only an UP past the threshold refreshes; a CANCEL hides the header even past
                    // it.
                    if (getHeaderOffset() >= mHeaderHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        setRefreshing();
                    } else {
                        setHeaderOffset(0);
                        updateHeader(false);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
