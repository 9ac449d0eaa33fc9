package com.norrono.smarthome.widget.AAChartCoreLib.AAChartConfiger;

/**
 * Chart description handed to AAChartView: type, x-axis categories, titles, per-point colours and
 * the data series. Setters return this so a model can be built in one chain.
 */
public class AAChartModel {

    public String chartType = "line";
    public String[] categories;
    public String title;
    public String yAxisTitle;
    public Boolean touchEventEnabled = Boolean.FALSE;
    public Object[] colorsTheme;
    public AASeriesElement[] series;

    public AAChartModel chartType(String prop) {
        chartType = prop;
        return this;
    }

    public AAChartModel categories(String[] prop) {
        categories = prop;
        return this;
    }

    public AAChartModel title(String prop) {
        title = prop;
        return this;
    }

    public AAChartModel yAxisTitle(String prop) {
        yAxisTitle = prop;
        return this;
    }

    public AAChartModel touchEventEnabled(Boolean prop) {
        touchEventEnabled = prop;
        return this;
    }

    public AAChartModel colorsTheme(Object[] prop) {
        colorsTheme = prop;
        return this;
    }

    public AAChartModel series(AASeriesElement[] prop) {
        series = prop;
        return this;
    }
}
