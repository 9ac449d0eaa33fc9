package com.norrono.smarthome.device.model;

import java.util.List;

/**
 * Current readings are Strings that are passed directly to setText. Each list is a time-keyed
 * Keyvalue series charted by WenduShowActivity, and per the sample pm100List holds PM1.0. The
 * sample shows key as 0, yet the activity expects a date string of at least 13 characters.
 */
public class WenduShow {

    /**
     * type : 0
     * code : 0
     * pm25 : 0
     * pm10 : 0
     * pm100 : 0
     * humidity : 0
     * id : 0
     * temperature : 0
     * co2 : 0
     * co : 0
     * primaryPollutant : 0
     * aqi : 0
     * name :
     * hcho : 0
     * tvoc : 0
     * <p>
     * "humidityList": [	//humidity 湿度集合
     * {
     * "key": 0,	//key 时间key
     * "value": 0	//value
     * }
     * ],
     * "temperatureList": [	//temperature 温度集合
     * {
     * "key": 0,	//key 时间key
     * "value": 0	//value
     * }
     * ],
     * "hchoList": [	//hcho 甲醛集合
     * {
     * "key": 0,	//key 时间key
     * "value": 0	//value
     * }
     * ],
     * "tvocList": [	//tvoc tvoc  集合
     * {
     * "key": 0,	//key 时间key
     * "value": 0	//value
     * }
     * ],
     * "pm10List": [	//pm10 pm10集合
     * {
     * "key": 0,	//key 时间key
     * "value": 0	//value
     * }
     * ],
     * "pm25List": [	//pm25 pm2.5 集合
     * {
     * "key": 0,	//key 时间key
     * "value": 0	//value
     * }
     * ],
     * "pm100List": [	//pm1.0 pm100集合
     * {
     * "key": 0,	//key 时间key
     * "value": 0	//value
     * }
     * ]
     */

    public int type;//	integer
    public String code;
    public String pm25;
    public String pm10;
    public String pm100;
    public String humidity;
    public int id;//integer
    public String temperature;
    public String co2;
    public String co;
    public String primaryPollutant;
    public String aqi;
    public String name;
    public String hcho;
    public String tvoc;

    public List<Keyvalue> humidityList;//array
    public List<Keyvalue> temperatureList;//array
    public List<Keyvalue> hchoList;//array
    public List<Keyvalue> tvocList;//array
    public List<Keyvalue> pm10List;//array
    public List<Keyvalue> pm25List;//array
    public List<Keyvalue> pm100List;//array
}
