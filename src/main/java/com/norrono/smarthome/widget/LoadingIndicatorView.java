/*
 * Draws a ring of eight dots whose opacity falls off behind a moving head dot, and moves that head
 * with a ValueAnimator. startAnimation builds an endlessly repeating 0..8 integer animator. Its
 * listener stores the step in mStep and invalidates only when the step changes. onDraw reads mStep
 * to pick each dot's alpha. stopAnimation cancels and drops the animator, and it also runs when
 * the view leaves its window.
 */
package com.norrono.smarthome.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A spinning ring of dots that fade around the circle; startAnimation()/stopAnimation() run it.
 */
public class LoadingIndicatorView extends View {

    /**
     * Sets both the number of dots and the alpha falloff per step (200 / DOTS).
     */
    private static final int DOTS = 8;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private int mStep;

    public LoadingIndicatorView(Context context) {
        this(context, null);
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.parseColor("#02BCEF"));
    }

    public void startAnimation() {
        // A second start while running is ignored, so repeated calls do not stack animators.
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        // ofInt(0, DOTS) can report DOTS at the end of a cycle; the % DOTS in the listener folds
        // that back to 0.
        mAnimator = ValueAnimator.ofInt(0, DOTS);
        mAnimator.setDuration(800);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int step = (Integer) animation.getAnimatedValue() % DOTS;
                if (step != mStep) {
                    mStep = step;
                    invalidate();
                }
            }
        });
        mAnimator.start();
    }

    public void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // mStep keeps its last value, so a stopped ring stays frozen at that step.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default is 40dp square; resolveSize lets an exact or at-most size from the layout
        // win.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // Dot radius is a fifth of the half-size, and the ring is inset by that much so no dot is
        // clipped.
        float dot = radius / 5f;
        float ring = radius - dot;
        int baseAlpha = mPaint.getAlpha();
        for (int i = 0; i < DOTS; i++) {
            // Subtracting PI/2 puts dot 0 at the top; with screen y pointing down, higher indices
            // go clockwise.
            double angle = 2 * Math.PI * i / DOTS - Math.PI / 2;
            int age = (mStep - i + DOTS) % DOTS;
            // age counts the steps since the head passed dot i. With mStep 2: dot 2 has age 0
            // (alpha 255), dot 1 has age 1 (230), and dot 3 has age 7 (255 - 7*25 = 80).
            mPaint.setAlpha(255 - age * (200 / DOTS));
            canvas.drawCircle(cx + (float) (ring * Math.cos(angle)),
                    cy + (float) (ring * Math.sin(angle)), dot, mPaint);
        }
        mPaint.setAlpha(baseAlpha);
    }
}
