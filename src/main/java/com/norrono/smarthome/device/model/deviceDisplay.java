/*
 * Name, picture URL, id and type used to display one device.
 */
package com.norrono.smarthome.device.model;

public class deviceDisplay {
    public String name;
    public String picUrl;
    public int id;
    public int type;
}
