// Stand-in for the AMap search SDK class com.amap.api.services.weather.WeatherSearch (not served by Maven Central).
// The app configures a query and a listener but never sends the search, so only those members exist.
package com.amap.api.services.weather;

import android.content.Context;

public class WeatherSearch {
    public WeatherSearch(Context context) {
    }

    public void setQuery(WeatherSearchQuery query) {
        // not kept: this stand-in never sends the search
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        // not kept: this stand-in never sends the search
    }

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }
}
