/*
 * Device overview: lists of air-quality devices and NB devices.
 */
package com.norrono.smarthome.device.model;

import java.util.List;

/**
 * 设备概况数据对象
 */

public class DeviceData {

    public List<AirDevice> airDatas;//设备数据

    public List<NbDevice> nbDatas;

}
