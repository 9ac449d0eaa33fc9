/*
 * Renders an AAChartModel straight onto a Canvas each time onDraw runs. aa_drawChartWithChartModel
 * only stores the reference and asks for a redraw, so the model's arrays are read at draw time.
 * onDraw first lays out a plot rectangle. It then scans every series for the largest value and the
 * longest data length. Next it draws five grid lines with y labels and the category labels, and
 * last each series as bars or as a polyline with dots. valueOf and parseColor turn the loosely
 * typed data and colour arrays into floats and colour ints. The two Paint objects are shared and
 * reset before each drawing step.
 */
package com.norrono.smarthome.widget.AAChartCoreLib.AAChartConfiger;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Draws an AAChartModel with Canvas: title on top, y-axis from 0 to the largest value with grid
 * lines, category labels under the x-axis. "column" charts draw one bar per value (coloured from
 * colorsTheme when the series has colorByPoint), any other type draws the series as a line with
 * points.
 */
public class AAChartView extends View {

    private static final int DEFAULT_COLOR = Color.parseColor("#1E9A76");
    private static final int AXIS_COLOR = Color.parseColor("#BBBBBB");
    private static final int TEXT_COLOR = Color.parseColor("#555555");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp, read once; margins, stroke widths and dot radii in onDraw are multiplied by
     * it.
     */
    private final float mDensity;
    private AAChartModel mModel;

    public AAChartView(Context context) {
        this(context, null);
    }

    public AAChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AAChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        mTextPaint.setColor(TEXT_COLOR);
        // scaledDensity makes labels follow the user's font scale; textH in onDraw comes from this
        // size and sets the title and label margins.
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Replaces the shown chart with chartModel and redraws. */
    public void aa_drawChartWithChartModel(AAChartModel chartModel) {
        mModel = chartModel;
        invalidate();
    }

    /** The model drawn last, null before the first call. */
    public AAChartModel getChartModel() {
        return mModel;
    }

    /**
     * Null and non-Number entries count as 0, so such a point is drawn on the x-axis rather than
     * skipped.
     */
    private static float valueOf(Object o) {
        return o instanceof Number ? ((Number) o).floatValue() : 0f;
    }

    /**
     * Non-Strings and strings Color.parseColor rejects both give fallback, so a bad theme entry
     * cannot throw during drawing.
     */
    private static int parseColor(Object o, int fallback) {
        if (o instanceof String) {
            try {
                return Color.parseColor((String) o);
            } catch (IllegalArgumentException e) {
                return fallback;
            }
        }
        return fallback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mModel == null) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        float textH = mTextPaint.getTextSize();
        // Plot area: 32dp on the left for y labels, 8dp on the right, 1.8 text heights on top when
        // there is a title, and two text heights at the bottom for category labels.
        float left = 32 * mDensity;
        float right = w - 8 * mDensity;
        float top = 8 * mDensity + (mModel.title != null ? textH * 1.8f : 0);
        float bottom = h - textH * 2f;
        // In a view too small for the margins, nothing is drawn, not even the title.
        if (right <= left || bottom <= top) {
            return;
        }

        if (mModel.title != null) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mModel.title, w / 2f, 8 * mDensity + textH, mTextPaint);
        }

        // max starts at 0, so negative values never lower the scale and the axis always starts at
        // 0. count is the larger of the category count and the longest series, so each label and
        // each point gets its own slot.
        float max = 0f;
        int count = mModel.categories != null ? mModel.categories.length : 0;
        if (mModel.series != null) {
            for (AASeriesElement element : mModel.series) {
                if (element == null || element.data == null) continue;
                count = Math.max(count, element.data.length);
                for (Object o : element.data) {
                    max = Math.max(max, valueOf(o));
                }
            }
        }
        // Empty, all-zero or non-numeric data would leave max at 0 and divide by zero in the y
        // mapping; 1 gives a 0..1 axis instead.
        if (max <= 0f) {
            max = 1f;
        }

        // grid and y labels: 0, 1/4 ... max, to three significant digits
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(AXIS_COLOR);
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        // Five lines at quarter steps; with max 37 the labels read 0, 9.25, 18.5, 27.8 and 37.
        for (int i = 0; i <= 4; i++) {
            float y = bottom - (bottom - top) * i / 4f;
            canvas.drawLine(left, y, right, y, mPaint);
            float v = max * i / 4f;
            // Rounding to three significant digits hides float noise, and stripTrailingZeros with
            // toPlainString prints 40 rather than 40.0 or 4E+1.
            String label = new BigDecimal(v).round(new MathContext(3)).stripTrailingZeros().toPlainString();
            canvas.drawText(label, left - 4 * mDensity, y + textH / 3f, mTextPaint);
        }
        // With no categories and no data there are no slots, so only the grid is shown.
        if (count == 0) {
            return;
        }

        // Each index owns one slot, and labels and line points sit at its centre. Example: a 300px
        // plot with 12 values gives 25px slots, and point 0 lands 12.5px in.
        float slot = (right - left) / count;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        if (mModel.categories != null) {
            // Skips labels so each drawn one has about two text heights of room: textH 30 and slot
            // 25 give ceil(60/25) = 3, so categories 0, 3, 6, 9 are drawn.
            int step = Math.max(1, (int) Math.ceil(textH * 2f / slot));
            for (int i = 0; i < mModel.categories.length; i += step) {
                String c = mModel.categories[i];
                if (c != null) {
                    canvas.drawText(c, left + slot * (i + 0.5f), bottom + textH * 1.4f, mTextPaint);
                }
            }
        }

        if (mModel.series == null) {
            return;
        }
        // "bar" is drawn the same way as "column", as vertical bars; any other type string gives
        // lines.
        boolean column = "column".equals(mModel.chartType) || "bar".equals(mModel.chartType);
        int seriesCount = mModel.series.length;
        for (int s = 0; s < seriesCount; s++) {
            AASeriesElement element = mModel.series[s];
            if (element == null || element.data == null) continue;
            int seriesColor = DEFAULT_COLOR;
            // A series takes colorsTheme[s] only when it does not colour by point. With
            // colorByPoint set, seriesColor stays the default, and only the column branch colours
            // points one by one.
            if (mModel.colorsTheme != null && mModel.colorsTheme.length > s && !Boolean.TRUE.equals(element.colorByPoint)) {
                seriesColor = parseColor(mModel.colorsTheme[s], DEFAULT_COLOR);
            }
            if (column) {
                mPaint.setStyle(Paint.Style.FILL);
                // All series share 60% of a slot, leaving 20% on each side. With slot 25 and two
                // series, barW is 7.5: series 0 starts 5px into the slot and series 1 starts
                // 12.5px in.
                float barW = slot * 0.6f / Math.max(1, seriesCount);
                for (int i = 0; i < element.data.length; i++) {
                    int color = seriesColor;
                    if (Boolean.TRUE.equals(element.colorByPoint) && mModel.colorsTheme != null
                            && mModel.colorsTheme.length > 0) {
                        // Point colours cycle through the theme; with three colours, point 4 takes
                        // colorsTheme[1].
                        color = parseColor(mModel.colorsTheme[i % mModel.colorsTheme.length], DEFAULT_COLOR);
                    }
                    mPaint.setColor(color);
                    float x = left + slot * i + slot * 0.2f + barW * s;
                    // Linear map: a value of max reaches top and 0 sits on bottom.
                    float y = bottom - (bottom - top) * valueOf(element.data[i]) / max;
                    canvas.drawRect(x, y, x + barW, bottom, mPaint);
                }
            } else {
                // The whole line is stroked as one Path first. The dots follow in a second FILL
                // pass, so they sit on top of the line.
                Path path = new Path();
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(2 * mDensity);
                mPaint.setColor(seriesColor);
                for (int i = 0; i < element.data.length; i++) {
                    float x = left + slot * (i + 0.5f);
                    float y = bottom - (bottom - top) * valueOf(element.data[i]) / max;
                    if (i == 0) path.moveTo(x, y);
                    else path.lineTo(x, y);
                }
                canvas.drawPath(path, mPaint);
                mPaint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < element.data.length; i++) {
                    float x = left + slot * (i + 0.5f);
                    float y = bottom - (bottom - top) * valueOf(element.data[i]) / max;
                    canvas.drawCircle(x, y, 3 * mDensity, mPaint);
                }
            }
        }
    }
}
