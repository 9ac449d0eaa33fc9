package com.norrono.smarthome.device.model;

/**
 * Name, text code and integer type of a single device.
 */
public class DeviceInfo {

    /**
     * name : 测试
     * code : 100001
     * type : 1
     */

    public String name;
    public String code;
    public int type;
}
