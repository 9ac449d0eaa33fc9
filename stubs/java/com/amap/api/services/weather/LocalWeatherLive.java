// Stand-in for the AMap search SDK class com.amap.api.services.weather.LocalWeatherLive (not served by Maven Central).
package com.amap.api.services.weather;

public class LocalWeatherLive {
    private final String temperature;
    private final String humidity;

    public LocalWeatherLive(String temperature, String humidity) {
        this.temperature = temperature;
        this.humidity = humidity;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getHumidity() {
        return humidity;
    }
}
