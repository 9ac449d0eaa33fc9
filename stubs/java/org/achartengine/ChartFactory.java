/*
 * Stand-in for the AChartEngine charting library (org.achartengine, not served by Maven Central):
 * only the classes and members device/WenduShowActivity.java calls.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public final class ChartFactory {
    private ChartFactory() {
    }

    /** A view that draws the dataset's series as lines with renderer's settings. */
    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
                                                 XYMultipleSeriesRenderer renderer) {
        if (dataset == null || renderer == null) {
            throw new IllegalArgumentException("Dataset and renderer should be not null");
        }
        return new GraphicalView(context, dataset, renderer);
    }
}
