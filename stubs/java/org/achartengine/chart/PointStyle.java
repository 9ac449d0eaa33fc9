/*
 * Stand-in for the AChartEngine charting library (org.achartengine, not served by Maven Central):
 * only the classes and members device/WenduShowActivity.java calls.
 */
package org.achartengine.chart;

/** Shape of the points on a line. */
public enum PointStyle {
    X, CIRCLE, TRIANGLE, SQUARE, DIAMOND, POINT
}
