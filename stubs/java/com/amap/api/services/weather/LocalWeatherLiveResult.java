// Stand-in for the AMap search SDK class com.amap.api.services.weather.LocalWeatherLiveResult (not served by Maven Central).
package com.amap.api.services.weather;

public class LocalWeatherLiveResult {
    private final LocalWeatherLive live;

    public LocalWeatherLiveResult(LocalWeatherLive live) {
        this.live = live;
    }

    public LocalWeatherLive getLiveResult() {
        return live;
    }
}
