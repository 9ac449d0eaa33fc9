package com.norrono.smarthome.widget.AAChartCoreLib.AAChartConfiger;

/**
 * One data series of an AAChartModel: its name, values (Numbers; anything else counts as 0) and
 * whether each point takes its own colour from the model's colorsTheme.
 */
public class AASeriesElement {

    public String name;
    public Object[] data;
    public Boolean colorByPoint = Boolean.FALSE;

    public AASeriesElement name(String prop) {
        name = prop;
        return this;
    }

    public AASeriesElement data(Object[] prop) {
        data = prop;
        return this;
    }

    public AASeriesElement colorByPoint(Boolean prop) {
        colorByPoint = prop;
        return this;
    }
}
