package com.norrono.smarthome.home.bean;

/**
 * aqi is the only numeric field. Every other reading, including the temperatures, is kept as text.
 */
public class WeatherInfo {
    public int aqi;//空气质量指数
    public String now_wind_power;//当前风力
    public String quality;//空气质量指数类别
    public String now_temperature;//当前温度
    public String temperature;//温度
    public String now_rcomfort;//当前舒适度
    public String now_humidity;//当前湿度
    public String weather;//天气情况
    public String humidity;//湿度
    public String winddirection;//风向
    public String windpower;//风力

}
