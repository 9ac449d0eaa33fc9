/*
 * Draws a numeric picture code held in mCheckNum, the digit array from CheckUtil.getCheckNum.
 * onDraw paints the digits spaced across the width, then adds Config.LINE_NUM random lines and
 * Config.POINT_NUM dots. refresh swaps the array and invalidates; check and getCheckNum read
 * whichever array is currently shown.
 */
package com.norrono.smarthome.util.check;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A drawn picture code: Config.TEXT_LENGTH random digits over noise lines and points, from
 * CheckUtil. Tapping it draws a new code; check(text) tells whether the input matches.
 */
public class CheckView extends View {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNoisePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set at construction so a code exists before the first draw.
     */
    private int[] mCheckNum = CheckUtil.getCheckNum();

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Config.COLOR);
        // Scaled by density, so Config.TEXT_SIZE acts as dp.
        mTextPaint.setTextSize(Config.TEXT_SIZE * getResources().getDisplayMetrics().density);
        mNoisePaint.setColor(Config.COLOR);
        mNoisePaint.setStrokeWidth(2f);
        setBackgroundColor(Color.parseColor("#EEEEEE"));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    /** Draws a new code. */
    public void refresh() {
        mCheckNum = CheckUtil.getCheckNum();
        invalidate();
    }

    public int[] getCheckNum() {
        return mCheckNum;
    }

    /** True when text equals the digits drawn. */
    public boolean check(String text) {
        return text != null && CheckUtil.checkNum(text, mCheckNum);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for TEXT_LENGTH+1 character slots by 1.6 text heights: text size 30 px and length 4
        // give 150 by 48, which resolveSize may cap or replace per the parent's spec.
        int w = (int) (mTextPaint.getTextSize() * (Config.TEXT_LENGTH + 1));
        int h = (int) (mTextPaint.getTextSize() * 1.6f);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Width 150 with 4 digits gives step 30, so digits start at x 18, 48, 78 and 108.
        float step = width / (float) (mCheckNum.length + 1);
        // Offsets by the midpoint of ascent (negative) and descent so the glyphs sit vertically
        // centred.
        float baseline = height / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
        for (int i = 0; i < mCheckNum.length; i++) {
            canvas.drawText(String.valueOf(mCheckNum[i]), step * (i + 0.6f), baseline, mTextPaint);
        }
        // Noise is random on every draw, so lines and dots move whenever the view redraws, even
        // with the same digits.
        for (int i = 0; i < Config.LINE_NUM; i++) {
            int[] line = CheckUtil.getLine(height, width);
            canvas.drawLine(line[0], line[1], line[2], line[3], mNoisePaint);
        }
        for (int i = 0; i < Config.POINT_NUM; i++) {
            int[] point = CheckUtil.getPoint(height, width);
            canvas.drawCircle(point[0], point[1], 1f, mNoisePaint);
        }
    }
}
