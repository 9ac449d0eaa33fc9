/*
 * Groups an error code and its solution text with the related alarm records.
 */
package com.norrono.smarthome.home.bean;

import java.util.List;

public class DeviceSolution {
    public String errorCode;//错误码
    public String solution;//解决方案
    public List<DeviceAlarm> deviceAlarms;
}
