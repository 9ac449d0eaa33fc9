/*
 * Stand-in for the AChartEngine charting library (org.achartengine, not served by Maven Central):
 * only the classes and members device/WenduShowActivity.java calls.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** The series of one chart. */
public class XYMultipleSeriesDataset {
    private final List<XYSeries> mSeries = new ArrayList<>();

    public synchronized void addSeries(XYSeries series) {
        mSeries.add(series);
    }

    public synchronized int getSeriesCount() {
        return mSeries.size();
    }

    public synchronized XYSeries getSeriesAt(int index) {
        return mSeries.get(index);
    }
}
