/*
 * Stand-in for the AChartEngine charting library (org.achartengine, not served by Maven Central):
 * only the classes and members device/WenduShowActivity.java calls.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Map;

/** Draws each series of the dataset as a line (grid, axes, x text labels, points). */
public class GraphicalView extends View {
    private final XYMultipleSeriesDataset mDataset;
    private final XYMultipleSeriesRenderer mRenderer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        mDataset = dataset;
        mRenderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The real GraphicalView also handles touch for zoom and pan. This one overrides no touch
        // handling, so the chart never reacts to gestures.
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (mRenderer.isApplyBackgroundColor()) {
            canvas.drawColor(mRenderer.getBackgroundColor());
        }
        int[] m = mRenderer.getMargins();
        float top = m.length > 0 ? m[0] : 20;
        float left = m.length > 1 ? m[1] : 30;
        float bottom = h - (m.length > 2 ? m[2] : 10) - (mRenderer.isShowLegend() ? mRenderer.getLegendHeight() : 0);
        float right = w - (m.length > 3 ? m[3] : 20);
        if (right <= left || bottom <= top) {
            return;
        }

        double minX = mRenderer.getXAxisMin(), maxX = mRenderer.getXAxisMax();
        double minY = mRenderer.getYAxisMin(), maxY = mRenderer.getYAxisMax();
        double[] range = dataRange();
        if (Double.isNaN(minX)) minX = range[0];
        if (Double.isNaN(maxX)) maxX = range[1];
        if (Double.isNaN(minY)) minY = range[2];
        if (Double.isNaN(maxY)) maxY = range[3];
        if (!(maxX > minX)) maxX = minX + 1;
        if (!(maxY > minY)) maxY = minY + 1;

        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.STROKE);
        // Only horizontal grid lines are drawn here, whereas AChartEngine's setShowGrid turns on
        // vertical grid lines as well.
        if (mRenderer.isShowGrid()) {
            mPaint.setColor(mRenderer.getGridColor());
            for (int i = 0; i <= 4; i++) {
                float y = bottom - (bottom - top) * i / 4f;
                canvas.drawLine(left, y, right, y, mPaint);
            }
        }
        mPaint.setColor(mRenderer.getAxesColor());
        canvas.drawLine(left, bottom, right, bottom, mPaint);
        canvas.drawLine(left, top, left, bottom, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(mRenderer.getLabelsTextSize());
        mPaint.setColor(mRenderer.getXLabelsColor());
        mPaint.setTextAlign(mRenderer.getXLabelsAlign());
        for (Map.Entry<Double, String> e : mRenderer.getXTextLabels().entrySet()) {
            float x = (float) (left + (e.getKey() - minX) / (maxX - minX) * (right - left));
            canvas.drawText(e.getValue(), x, bottom + mRenderer.getLabelsTextSize() + 4, mPaint);
        }
        mPaint.setColor(mRenderer.getYLabelsColor());
        mPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= 4; i++) {
            float y = bottom - (bottom - top) * i / 4f;
            double v = minY + (maxY - minY) * i / 4;
            canvas.drawText(new BigDecimal(v).round(new MathContext(3)).stripTrailingZeros().toPlainString(), left - 4, y, mPaint);
        }

        int n = Math.min(mDataset.getSeriesCount(), mRenderer.getSeriesRendererCount());
        for (int s = 0; s < n; s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            XYSeriesRenderer r = mRenderer.getSeriesRendererAt(s);
            Path path = new Path();
            mPaint.setColor(r.getColor());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(r.getLineWidth());
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = (float) (left + (series.getX(i) - minX) / (maxX - minX) * (right - left));
                float y = (float) (bottom - (series.getY(i) - minY) / (maxY - minY) * (bottom - top));
                if (i == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            canvas.drawPath(path, mPaint);
            // Every style other than POINT is drawn as a circle in this stub, whereas AChartEngine
            // draws X, triangle, square and diamond shapes for those styles.
            if (r.getPointStyle() != PointStyle.POINT) {
                mPaint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                mPaint.setStrokeWidth(r.getPointStrokeWidth());
                for (int i = 0; i < series.getItemCount(); i++) {
                    float x = (float) (left + (series.getX(i) - minX) / (maxX - minX) * (right - left));
                    float y = (float) (bottom - (series.getY(i) - minY) / (maxY - minY) * (bottom - top));
                    canvas.drawCircle(x, y, mRenderer.getPointSize(), mPaint);
                }
            }
        }

        if (mRenderer.isShowLegend()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(mRenderer.getLegendTextSize());
            mPaint.setTextAlign(Paint.Align.LEFT);
            float x = left;
            float y = h - mRenderer.getLegendHeight() / 2f;
            for (int s = 0; s < n; s++) {
                mPaint.setColor(mRenderer.getSeriesRendererAt(s).getColor());
                String title = mDataset.getSeriesAt(s).getTitle();
                canvas.drawText(title == null ? "" : title, x, y, mPaint);
                x += mPaint.measureText(title == null ? "" : title) + 20;
            }
        }
    }

    private double[] dataRange() {
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        if (minX == Double.MAX_VALUE) {
            return new double[]{0, 1, 0, 1};
        }
        return new double[]{minX, maxX, minY, maxY};
    }
}
