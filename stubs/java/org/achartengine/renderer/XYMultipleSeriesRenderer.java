/*
 * Stand-in for the AChartEngine charting library (org.achartengine, not served by Maven Central):
 * only the classes and members device/WenduShowActivity.java calls.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Chart-wide drawing settings plus one XYSeriesRenderer per series. */
public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> mRenderers = new ArrayList<>();
    private final Map<Double, String> mXTextLabels = new LinkedHashMap<>();
    private int[] mMargins = new int[]{20, 30, 10, 20};
    private double mXMin = Double.NaN, mXMax = Double.NaN, mYMin = Double.NaN, mYMax = Double.NaN;
    private boolean mApplyBackgroundColor;
    private int mBackgroundColor = Color.WHITE;
    private int mXLabelsColor = Color.GRAY;
    private int mYLabelsColor = Color.GRAY;
    private boolean mShowLegend = true;
    private int mLegendHeight;
    private float mLegendTextSize = 12;
    private float mLabelsTextSize = 10;
    private Paint.Align mXLabelsAlign = Paint.Align.CENTER;
    private boolean mShowGrid;
    private int mAxesColor = Color.LTGRAY, mGridColor = Color.LTGRAY;
    private float mPointSize = 3;

    public void addSeriesRenderer(XYSeriesRenderer renderer) { mRenderers.add(renderer); }
    public int getSeriesRendererCount() { return mRenderers.size(); }
    public XYSeriesRenderer getSeriesRendererAt(int index) { return mRenderers.get(index); }

    public void setChartTitleTextSize(float size) { /* not drawn by this stand-in */ }
    public void setMargins(int[] margins) { mMargins = margins; }
    public int[] getMargins() { return mMargins; }
    public void setAxisTitleTextSize(float size) { /* not drawn by this stand-in */ }
    public void setXAxisMin(double min) { mXMin = min; }
    public double getXAxisMin() { return mXMin; }
    public void setXAxisMax(double max) { mXMax = max; }
    public double getXAxisMax() { return mXMax; }
    public void setYAxisMin(double min) { mYMin = min; }
    public double getYAxisMin() { return mYMin; }
    public void setYAxisMax(double max) { mYMax = max; }
    public double getYAxisMax() { return mYMax; }
    public void setXTitle(String title) { /* not drawn by this stand-in */ }
    public void setYTitle(String title) { /* not drawn by this stand-in */ }
    public void setApplyBackgroundColor(boolean apply) { mApplyBackgroundColor = apply; }
    public boolean isApplyBackgroundColor() { return mApplyBackgroundColor; }
    public void setBackgroundColor(int color) { mBackgroundColor = color; }
    public int getBackgroundColor() { return mBackgroundColor; }
    public void setLabelsColor(int color) { /* not drawn by this stand-in */ }
    public void setZoomButtonsVisible(boolean visible) { /* not drawn by this stand-in */ }
    public void setZoomEnabled(boolean enabled) { /* not drawn by this stand-in */ }
    public void setZoomInLimitX(double limit) { /* not drawn by this stand-in */ }
    public void setPanEnabled(boolean enabled) { /* not drawn by this stand-in */ }
    public void setShowLegend(boolean show) { mShowLegend = show; }
    public boolean isShowLegend() { return mShowLegend; }
    public void setLegendHeight(int height) { mLegendHeight = height; }
    public int getLegendHeight() { return mLegendHeight; }
    public void setLegendTextSize(float size) { mLegendTextSize = size; }
    public float getLegendTextSize() { return mLegendTextSize; }
    public void setXLabelsColor(int color) { mXLabelsColor = color; }
    public int getXLabelsColor() { return mXLabelsColor; }
    /**
     * The scale argument is ignored, so one colour serves every scale, whereas AChartEngine keeps
     * a separate y-label colour for each scale index.
     */
    public void setYLabelsColor(int scale, int color) { mYLabelsColor = color; }
    public int getYLabelsColor() { return mYLabelsColor; }
    public void setLabelsTextSize(float size) { mLabelsTextSize = size; }
    public float getLabelsTextSize() { return mLabelsTextSize; }
    public void setXLabelsAlign(Paint.Align align) { mXLabelsAlign = align; }
    public Paint.Align getXLabelsAlign() { return mXLabelsAlign; }
    public void setYLabelsAlign(Paint.Align align) { /* not drawn by this stand-in */ }
    public void setShowGrid(boolean show) { mShowGrid = show; }
    public boolean isShowGrid() { return mShowGrid; }
    public void setAxesColor(int color) { mAxesColor = color; }
    public int getAxesColor() { return mAxesColor; }
    public void setGridColor(int color) { mGridColor = color; }
    public int getGridColor() { return mGridColor; }
    public void setXLabels(int labels) { /* not drawn by this stand-in */ }
    public synchronized void addXTextLabel(double x, String text) { mXTextLabels.put(x, text); }
    public synchronized Map<Double, String> getXTextLabels() { return mXTextLabels; }
    public void setPointSize(float size) { mPointSize = size; }
    public float getPointSize() { return mPointSize; }
    public void setMarginsColor(int color) { /* not drawn by this stand-in */ }
    public void setClickEnabled(boolean enabled) { /* not drawn by this stand-in */ }
}
