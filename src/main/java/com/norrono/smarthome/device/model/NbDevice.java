package com.norrono.smarthome.device.model;

/**
 * An NB device entry from DeviceData.nbDatas. picUrl is absent from the sample below.
 */
public class NbDevice {


    /**
     * runStatus : 0
     * gprsStatus : 0
     * doorStatus : 0
     * batteryStatus : 0
     * batteryPercent : 0
     * id : 0
     * name :
     * code :
     * status : 0
     * type : 0
     */

    public int runStatus;
    public int gprsStatus;
    public int doorStatus;
    public int batteryStatus;
    public int batteryPercent;
    public int id;
    public String name;
    public String code;
    public int status;//	integer
    public int type;//	integer
    public String picUrl;
}
