package com.norrono.smarthome.device.model;

import java.util.List;

/**
 * One air sensor entry from DeviceData.airDatas. Here aqi is an int, while WenduShow.aqi is a
 * String, and suggests is a list of strings.
 */
public class AirDevice {


    /**
     * id : 0
     * name :
     * code :
     * primaryPollutant : 0
     * aqi : 0
     * aqiLevel : 0
     * suggests :
     * temperature :
     * humidity :
     * pm10 :
     * pm25 :
     * co :
     * co2 :
     * hcho :
     * tvoc :
     * status : 0
     * type : 0
     */

    public int id;
    public String name;
    public String code;
    public String primaryPollutant;
    public int aqi;
    public int aqiLevel;
    public List<String> suggests;
    public String temperature;
    public String humidity;
    public String pm10;
    public String pm25;
    public String co;
    public String co2;
    public String hcho;
    public String tvoc;
    public String pm100;
    public int status;//	integer
    public int type;//	integer
    public String picUrl;
}
