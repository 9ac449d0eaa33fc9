package com.norrono.smarthome.device.model;

/**
 * The sample shows that code may be null.
 */
public class MyDeviceState {

    /**
     * id : 30
     * name : /
     * code : null
     * type : 2
     * status : 2
     */

    public int id;
    public String name;
    public String code;
    public int type;
    public int status;
}
