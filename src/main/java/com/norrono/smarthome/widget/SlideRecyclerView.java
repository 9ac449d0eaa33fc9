/*
 * Scrolls a single row's content sideways with View.scrollTo, clamped between 0 and its menu
 * width, and snaps it with a Scroller. onInterceptTouchEvent records the down point and the row
 * under it. It claims the gesture once the movement passes the touch slop and is more horizontal
 * than vertical. onTouchEvent then moves the row, and on release picks the end state from fling
 * velocity or the halfway point. computeScroll applies the Scroller only to touchedItem, so
 * touchedItem must be the row being animated. A down outside the open row closes it and swallows
 * the rest of that gesture.
 */
package com.norrono.smarthome.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * RecyclerView whose rows slide left to reveal a menu (e.g. a "删除" tv_delete).
 * Row layout: a horizontal ViewGroup whose first child fills the row width and whose last child
 * (the menu, fixed width) lies past the right edge; sliding scrolls the row by up to the menu width.
 * Only one row is open at a time; {@link #closeMenu()} closes it.
 */
public class SlideRecyclerView extends RecyclerView {
    /**
     * Fling speed in px per second; beyond it the fling direction, not the row position, decides
     * open or closed.
     */
    private static final int SNAP_VELOCITY = 600;

    private final int touchSlop;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private View touchedItem;
    private View openItem;
    private float downX;
    private float downY;
    private float lastX;
    private int menuWidth;
    private boolean sliding;
    private boolean swallowUntilUp;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Minimum horizontal travel before a drag counts as a slide.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // recycled rows come back closed
                if (view.getScrollX() != 0) {
                    view.scrollTo(0, 0);
                }
                // A detached view may be rebound to another item, so neither reference may keep
                // pointing at it; otherwise closeMenu or computeScroll could move an unrelated
                // row.
                if (view == openItem) {
                    openItem = null;
                }
                if (view == touchedItem) {
                    touchedItem = null;
                }
            }
        });
    }

    /** Closes the open row, if any. */
    public void closeMenu() {
        // Animates from the current offset back to 0. touchedItem is pointed at the closing row
        // because computeScroll drives only touchedItem.
        if (openItem != null && openItem.getScrollX() != 0) {
            scroller.startScroll(openItem.getScrollX(), 0, -openItem.getScrollX(), 0, 250);
            touchedItem = openItem;
            invalidate();
        }
        openItem = null;
    }

    private View itemUnder(float x, float y) {
        Rect frame = new Rect();
        // Searched from the last child down, so the topmost drawn child wins; x and y are in this
        // view's coordinates, like getHitRect.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            child.getHitRect(frame);
            if (frame.contains((int) x, (int) y)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Uses the last child's laid-out width. A non-ViewGroup, a row with one child or a GONE menu
     * gives 0, which turns sliding off for that row.
     */
    private static int menuWidthOf(View item) {
        if (item instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) item;
            if (group.getChildCount() >= 2) {
                View menu = group.getChildAt(group.getChildCount() - 1);
                if (menu.getVisibility() != GONE) {
                    return menu.getWidth();
                }
            }
        }
        return 0;
    }

    private void track(MotionEvent e) {
        if (velocityTracker == null) {
            // Obtained lazily; releaseTracker must recycle it when each gesture ends.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);
    }

    private void releaseTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        track(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch during a snap jumps the row to where the snap was heading, so it is
                // never left halfway.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    if (touchedItem != null) {
                        touchedItem.scrollTo(scroller.getFinalX(), 0);
                    }
                }
                downX = lastX = x;
                downY = y;
                sliding = false;
                swallowUntilUp = false;
                View under = itemUnder(x, y);
                if (openItem != null && openItem != under) {
                    // a touch elsewhere only closes the open row
                    closeMenu();
                    // onTouchEvent consumes the rest of this gesture, so the touch that closes a
                    // menu never reaches the list as a click or a scroll.
                    swallowUntilUp = true;
                    return true;
                }
                touchedItem = under;
                // Fixed at the down for the whole gesture.
                menuWidth = touchedItem == null ? 0 : menuWidthOf(touchedItem);
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = x - downX;
                float dy = y - downY;
                // Example with slop 16: dx 20, dy 5 starts a slide; dx 20, dy 30 is left to the
                // list's vertical scroll. Resetting lastX keeps the row from jumping by the slop
                // distance.
                if (touchedItem != null && menuWidth > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    sliding = true;
                    lastX = x;
                    if (getParent() != null) {
                        // Keeps ancestors from taking the horizontal drag away once the slide has
                        // started.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                releaseTracker();
                break;
            default:
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (swallowUntilUp) {
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swallowUntilUp = false;
                releaseTracker();
            }
            return true;
        }
        // Without a claimed slide, events take the normal RecyclerView path, including vertical
        // scrolling.
        if (!sliding || touchedItem == null) {
            return super.onTouchEvent(e);
        }
        track(e);
        float x = e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // A finger moving left lowers x and raises scrollX, which reveals the menu. With
                // menuWidth 200 and scrollX 180, a 40px move left gives 220, clamped to 200.
                int target = (int) (touchedItem.getScrollX() + (lastX - x));
                target = Math.max(0, Math.min(menuWidth, target));
                touchedItem.scrollTo(target, 0);
                lastX = x;
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float vx = 0;
                if (velocityTracker != null) {
                    velocityTracker.computeCurrentVelocity(1000);
                    vx = velocityTracker.getXVelocity();
                }
                int scrollX = touchedItem.getScrollX();
                boolean open;
                // A negative x velocity is a leftward fling, which opens the row. Otherwise
                // position decides: with menuWidth 200, scrollX 101 opens and 100 closes.
                if (vx < -SNAP_VELOCITY) {
                    open = true;
                } else if (vx > SNAP_VELOCITY) {
                    open = false;
                } else {
                    open = scrollX > menuWidth / 2;
                }
                int end = open ? menuWidth : 0;
                scroller.startScroll(scrollX, 0, end - scrollX, 0, 200);
                // openItem is updated at release, before the snap animation finishes.
                openItem = open ? touchedItem : null;
                invalidate();
                sliding = false;
                releaseTracker();
                return true;
            }
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // postInvalidateOnAnimation requests another frame until computeScrollOffset reports the
        // scroll done.
        if (touchedItem != null && scroller.computeScrollOffset()) {
            touchedItem.scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }
}
