// Stand-in for the AMap search SDK class com.amap.api.services.weather.LocalWeatherForecastResult (not served by
// Maven Central). The app only names the type in a listener signature.
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {
}
