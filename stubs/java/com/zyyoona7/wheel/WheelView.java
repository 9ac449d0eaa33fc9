// Stands in for the zyyoona7 WheelPicker library's com.zyyoona7.wheel.WheelView, which is not served
// by Maven Central. Only the members this project calls are here, written from its callers
// (widget/wheel/HourWheel.kt, MinuteWheel.kt, widget/dialog/BottomWheelDialog.kt, DeleteDialog,
// MyShareDialog, NickNameEditDialog, home/AlarmDialog): a plain vertical wheel that draws its visible
// items, scrolls by drag and fling, and snaps to the item under the centre line.
package com.zyyoona7.wheel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends View {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    private static final int DEFAULT_SMOOTH_DURATION = 250;

    private final List<T> mData = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinFling;
    private final int mMaxFling;

    private boolean mCyclic;
    private int mVisibleItems = 5;
    private int mSelectedItemTextColor = Color.BLACK;
    private int mNormalItemTextColor = Color.GRAY;
    private int mDividerColor = Color.LTGRAY;
    private float mTextSize;
    private int mItemHeight;

    /** Scroll offset in px: item i sits on the centre line when mScrollY == i * mItemHeight. */
    private int mScrollY;
    private int mSelectedPosition;
    private int mCurrentCenter;
    private int mScrollState = SCROLL_STATE_IDLE;
    private boolean mSnapPending;

    private VelocityTracker mVelocityTracker;
    private float mLastY;
    private float mDownY;
    private boolean mDragging;

    private OnWheelChangedListener mListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        // Unlike the library's WheelView, which reads its own styleable attributes from layout
        // XML, this stub passes the AttributeSet only to View and reads none of them, so wheel
        // settings written in XML have no effect here and must be set in code.
        super(context, attrs);
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
        mPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18f, true);
    }

    public static float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }

    // ---- configuration ----

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public int getVisibleItems() {
        return mVisibleItems;
    }

    /** An even count is raised to the next odd one so that one item sits on the centre line. */
    public void setVisibleItems(int visibleItems) {
        int v = Math.max(1, visibleItems);
        mVisibleItems = v % 2 == 0 ? v + 1 : v;
        requestLayout();
        invalidate();
    }

    public int getSelectedItemTextColor() {
        return mSelectedItemTextColor;
    }

    public void setSelectedItemTextColor(int color) {
        mSelectedItemTextColor = color;
        invalidate();
    }

    public int getNormalItemTextColor() {
        return mNormalItemTextColor;
    }

    public void setNormalItemTextColor(int color) {
        mNormalItemTextColor = color;
        invalidate();
    }

    public int getDividerColor() {
        return mDividerColor;
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
        invalidate();
    }

    public void setTextSize(float textSize, boolean isSp) {
        mTextSize = isSp
                ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics())
                : textSize;
        mPaint.setTextSize(mTextSize);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int newHeight = (int) Math.ceil((fm.descent - fm.ascent) * 1.8f);
        if (mItemHeight > 0 && newHeight != mItemHeight) {
            mScrollY = mScrollY / mItemHeight * newHeight;
        }
        mItemHeight = Math.max(1, newHeight);
        requestLayout();
        invalidate();
    }

    public void setData(List<T> data) {
        mScroller.forceFinished(true);
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mSelectedPosition = clampPosition(mSelectedPosition);
        mCurrentCenter = mSelectedPosition;
        mScrollY = mSelectedPosition * mItemHeight;
        requestLayout();
        invalidate();
    }

    public List<T> getData() {
        return mData;
    }

    public T getSelectedItemData() {
        if (mData.isEmpty()) {
            return null;
        }
        return mData.get(clampPosition(mSelectedPosition));
    }

    public void setSelectedItemPosition(int position) {
        setSelectedItemPosition(position, false, 0);
    }

    public void setSelectedItemPosition(int position, boolean isSmoothScroll) {
        setSelectedItemPosition(position, isSmoothScroll, 0);
    }

    public void setSelectedItemPosition(int position, boolean isSmoothScroll, int smoothDuration) {
        if (mData.isEmpty()) {
            return;
        }
        int target = clampPosition(position);
        mScroller.forceFinished(true);
        if (isSmoothScroll) {
            mSelectedPosition = target;
            int dy = target * mItemHeight - mScrollY;
            if (mCyclic) {
                // take the shorter way round
                int size = mData.size();
                int cur = normalize(Math.round((float) mScrollY / mItemHeight));
                int steps = target - cur;
                if (Math.abs(steps) > size / 2) {
                    steps = steps > 0 ? steps - size : steps + size;
                }
                dy = (Math.round((float) mScrollY / mItemHeight) + steps) * mItemHeight - mScrollY;
            }
            mScroller.startScroll(0, mScrollY, 0, dy, smoothDuration > 0 ? smoothDuration : DEFAULT_SMOOTH_DURATION);
            mSnapPending = false;
            setScrollState(SCROLL_STATE_SCROLLING);
            postInvalidateOnAnimation();
        } else {
            mScrollY = target * mItemHeight;
            updateCenter();
            select(target);
            invalidate();
        }
    }

    /** Top of the selected item's band, in px from this view's top. */
    public int getmSelectedItemTopLimit() {
        return getCenterY() - mItemHeight / 2;
    }

    /** Bottom of the selected item's band, in px from this view's top. */
    public int getmSelectedItemBottomLimit() {
        return getCenterY() + mItemHeight / 2;
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        mListener = listener;
    }

    // ---- measuring and drawing ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxText = 0;
        for (T item : mData) {
            maxText = Math.max(maxText, mPaint.measureText(String.valueOf(item)));
        }
        int wantW = (int) Math.ceil(maxText) + getPaddingLeft() + getPaddingRight() + (int) dp2px(24);
        int wantH = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantW, widthMeasureSpec), resolveSize(wantH, heightMeasureSpec));
    }

    private int getCenterY() {
        int contentH = getHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + contentH / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Items are always drawn flat here and fade with their distance from the centre line. The
        // library's WheelView can also draw them bent on a 3D curve (setCurved), which this stub
        // never does.
        super.onDraw(canvas);
        int centerY = getCenterY();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;

        mPaint.setColor(mDividerColor);
        mPaint.setStrokeWidth(Math.max(1f, dp2px(1)));
        float top = getmSelectedItemTopLimit();
        float bottom = getmSelectedItemBottomLimit();
        canvas.drawLine(getPaddingLeft(), top, getWidth() - getPaddingRight(), top, mPaint);
        canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, mPaint);

        if (mData.isEmpty()) {
            return;
        }
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        int first = (int) Math.floor((float) mScrollY / mItemHeight) - mVisibleItems / 2 - 1;
        int last = (int) Math.ceil((float) mScrollY / mItemHeight) + mVisibleItems / 2 + 1;
        int center = Math.round((float) mScrollY / mItemHeight);
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        for (int i = first; i <= last; i++) {
            int index;
            if (mCyclic) {
                index = normalize(i);
            } else {
                if (i < 0 || i >= mData.size()) {
                    continue;
                }
                index = i;
            }
            float y = centerY + (i * mItemHeight - mScrollY);
            float distance = Math.abs(y - centerY) / (mItemHeight * (mVisibleItems / 2f + 0.5f));
            int alpha = (int) (255 * Math.max(0.25f, 1f - distance * 0.8f));
            mPaint.setColor(i == center ? mSelectedItemTextColor : mNormalItemTextColor);
            mPaint.setAlpha(alpha);
            canvas.drawText(String.valueOf(mData.get(index)), centerX, y + baselineShift, mPaint);
        }
        mPaint.setAlpha(255);
        canvas.restore();
    }

    // ---- touch and scrolling ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mData.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mScroller.forceFinished(true);
                mSnapPending = false;
                mLastY = event.getY();
                mDownY = mLastY;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (mDragging) {
                    scrollByPx((int) (mLastY - y));
                    mLastY = y;
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFling);
                    int vy = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(vy) > mMinFling) {
                        int minY = mCyclic ? Integer.MIN_VALUE / 2 : 0;
                        int maxY = mCyclic ? Integer.MAX_VALUE / 2 : (mData.size() - 1) * mItemHeight;
                        mScroller.fling(0, mScrollY, 0, -vy, 0, 0, minY, maxY);
                        mSnapPending = true;
                        setScrollState(SCROLL_STATE_SCROLLING);
                        postInvalidateOnAnimation();
                    } else {
                        snap();
                    }
                } else {
                    // a tap: bring the tapped item to the centre
                    int rows = Math.round((event.getY() - getCenterY()) / mItemHeight);
                    if (rows != 0) {
                        int target = Math.round((float) mScrollY / mItemHeight) + rows;
                        if (!mCyclic) {
                            target = clampPosition(target);
                        }
                        startScrollTo(target * mItemHeight);
                    } else {
                        snap();
                    }
                    performClick();
                }
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                snap();
                recycleTracker();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void recycleTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        mDragging = false;
    }

    private void scrollByPx(int dy) {
        int next = mScrollY + dy;
        if (!mCyclic) {
            next = Math.max(0, Math.min(next, (mData.size() - 1) * mItemHeight));
        }
        if (next != mScrollY) {
            mScrollY = next;
            if (mListener != null) {
                mListener.onWheelScroll(mScrollY);
            }
            updateCenter();
            invalidate();
        }
    }

    private void snap() {
        int target = Math.round((float) mScrollY / mItemHeight) * mItemHeight;
        if (target == mScrollY) {
            finishScroll();
        } else {
            startScrollTo(target);
        }
    }

    private void startScrollTo(int targetY) {
        mScroller.forceFinished(true);
        mScroller.startScroll(0, mScrollY, 0, targetY - mScrollY, DEFAULT_SMOOTH_DURATION);
        mSnapPending = false;
        setScrollState(SCROLL_STATE_SCROLLING);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollByPx(mScroller.getCurrY() - mScrollY);
            postInvalidateOnAnimation();
        } else if (mScrollState == SCROLL_STATE_SCROLLING) {
            if (mSnapPending) {
                mSnapPending = false;
                snap();
            } else {
                finishScroll();
            }
        }
    }

    private void finishScroll() {
        int position = normalize(Math.round((float) mScrollY / mItemHeight));
        if (mCyclic) {
            // keep the offset small so it never drifts towards overflow
            mScrollY = position * mItemHeight;
        }
        select(position);
        setScrollState(SCROLL_STATE_IDLE);
        invalidate();
    }

    private void select(int position) {
        mSelectedPosition = position;
        if (mListener != null) {
            mListener.onWheelSelected(position);
        }
    }

    private void updateCenter() {
        if (mData.isEmpty()) {
            return;
        }
        int center = normalize(Math.round((float) mScrollY / mItemHeight));
        if (center != mCurrentCenter) {
            int old = mCurrentCenter;
            mCurrentCenter = center;
            if (mListener != null) {
                mListener.onWheelItemChanged(old, center);
            }
        }
    }

    private void setScrollState(int state) {
        if (mScrollState != state) {
            mScrollState = state;
            if (mListener != null) {
                mListener.onWheelScrollStateChanged(state);
            }
        }
    }

    private int normalize(int index) {
        if (mData.isEmpty()) {
            return 0;
        }
        if (mCyclic) {
            int size = mData.size();
            return ((index % size) + size) % size;
        }
        return clampPosition(index);
    }

    private int clampPosition(int position) {
        if (mData.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(position, mData.size() - 1));
    }

    public interface OnWheelChangedListener {
        void onWheelScroll(int scrollOffsetY);

        void onWheelItemChanged(int oldPosition, int newPosition);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }
}
