package com.norrono.smarthome.device.model;

/**
 * In the sample below, analysisEndTime has ten digits while the other times have thirteen, so
 * check its unit before comparing them. Here suggests is a single String, while AirDevice.suggests
 * is a list.
 */
public class MyDeviceInfo  {


    /**
     * id : 50
     * code : 1
     * name : /
     * type : 2
     * picUrl : /
     * userId : 1
     * roomName : 门
     * roomId : 14
     * runStatus : 1
     * gprsStatus : 1
     * doorStatus : 1
     * batteryStatus : 1
     * batteryPercent : 1
     * status : 1
     * activeStatus : 1
     * nbIotEndTime : 1526883840000
     * analysisEndTime : 1527446399
     * createTime : 1527394941000
     */

    public int id;
    public String code;
    public String name;
    public int type;
    public String picUrl;
    public int userId;
    public String roomName;
    public int roomId;
    public int runStatus;
    public int gprsStatus;
    public int doorStatus;
    public int batteryStatus;
    public int batteryPercent;
    public int status;
    public int activeStatus;//激活状态
    public long nbIotEndTime;//nb_iot服务结束时间
    public long analysisEndTime;//analysis服务到期时间
    public long createTime;
    public String temperature;
    public String humidity;
    public int aqi;
    public int aqiLevel;//空气质量级别
    public String suggests;//建议
    public String primaryPollutant;


}
