/*
 * Two-state switch drawn from mState alone: onDraw fills a pill-shaped track in the on or off
 * colour and places a white thumb at the right or left end. The constructor makes the view
 * clickable and sends every click to toggle. toggle flips mState, redraws and then calls the
 * listener with the new value. setState changes mState without calling the listener.
 */
package com.norrono.smarthome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track with a round thumb. A tap flips the state and tells the
 * OnCheckedChangeListener; setState changes it without telling.
 */
public class SwitchButton extends View {

    public enum State {
        OPEN, CLOSE
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton buttonView, boolean isChecked);
    }

    private static final int COLOR_ON = Color.parseColor("#1E9A76");
    private static final int COLOR_OFF = Color.parseColor("#CCCCCC");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Starts off; isChecked is true only for OPEN.
     */
    private State mState = State.CLOSE;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setState(State state) {
        if (state == null) {
            state = State.CLOSE;
        }
        // Redraws only on a real change; null was already mapped to CLOSE above.
        if (mState != state) {
            mState = state;
            invalidate();
        }
    }

    public boolean isChecked() {
        return mState == State.OPEN;
    }

    public void toggle() {
        // The state flips before the listener runs, so the listener already sees the new isChecked
        // value; a listener that calls setState can undo the flip.
        mState = mState == State.OPEN ? State.CLOSE : State.OPEN;
        invalidate();
        if (mListener != null) {
            mListener.onCheckedChanged(this, isChecked());
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // There is a single listener; a new one replaces the old, and null silences clicks.
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 48x28dp; resolveSize lets exact layout sizes win.
        int w = resolveSize((int) (48 * density), widthMeasureSpec);
        int h = resolveSize((int) (28 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // A corner radius of half the height makes both track ends semicircles.
        float r = h / 2f;
        mRect.set(0, 0, w, h);
        mPaint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        float pad = h * 0.1f;
        // The thumb centre sits r from the chosen end. Its radius r - pad leaves a rim of track
        // colour: with h 28, r is 14, pad 2.8 and the thumb radius 11.2.
        float cx = isChecked() ? w - r : r;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, r, r - pad, mPaint);
    }
}
