// Stand-in for the AMap search SDK class com.amap.api.services.weather.WeatherSearchQuery (not served by Maven Central).
package com.amap.api.services.weather;

public class WeatherSearchQuery {
    public static final int WEATHER_TYPE_LIVE = 1;

    public WeatherSearchQuery(String city, int type) {
    }
}
