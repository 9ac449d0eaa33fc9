/*
 * A plain data holder that pairs an alarm message with a numeric time.
 */
package com.norrono.smarthome.home.bean;

public class DeviceAlarm {

    public String message;
    public long time;

}
