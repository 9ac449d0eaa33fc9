/*
 * Stand-in for the AChartEngine charting library (org.achartengine, not served by Maven Central):
 * only the classes and members device/WenduShowActivity.java calls.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

/** How one series is drawn: colour, line width, point style and size. */
public class XYSeriesRenderer {
    private PointStyle mPointStyle = PointStyle.POINT;
    private float mPointStrokeWidth = 1;
    private int mColor = Color.BLUE;
    private boolean mFillPoints;
    private float mLineWidth = 1;

    public void setPointStyle(PointStyle style) { mPointStyle = style; }
    public PointStyle getPointStyle() { return mPointStyle; }
    public void setPointStrokeWidth(float width) { mPointStrokeWidth = width; }
    public float getPointStrokeWidth() { return mPointStrokeWidth; }
    public void setColor(int color) { mColor = color; }
    public int getColor() { return mColor; }
    public void setDisplayChartValues(boolean display) { /* not drawn by this stand-in */ }
    public void setChartValuesTextSize(float size) { /* not drawn by this stand-in */ }
    public void setFillPoints(boolean fill) { mFillPoints = fill; }
    public boolean isFillPoints() { return mFillPoints; }
    public void setLineWidth(float width) { mLineWidth = width; }
    public float getLineWidth() { return mLineWidth; }
}
