/*
 * Holds one display string, "--" at first, and draws it centred in the view; setTemperature
 * replaces it with the value followed by °C and redraws.
 */
package com.norrono.smarthome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows one temperature reading as centred text ("--" until set).
 */
public class TemperatureView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "--";

    public TemperatureView(Context context) {
        this(context, null);
    }

    public TemperatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TemperatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.parseColor("#222222"));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTemperature(float value) {
        // Java float-to-string formatting, so 21f shows as 21.0°C and 21.5f as 21.5°C.
        mText = value + "°C";
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // ascent is negative and descent positive, so subtracting their mean moves the baseline
        // until the glyph box is vertically centred.
        float y = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
        canvas.drawText(mText, getWidth() / 2f, y, mPaint);
    }
}
