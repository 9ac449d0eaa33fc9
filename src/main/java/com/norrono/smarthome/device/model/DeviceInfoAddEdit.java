package com.norrono.smarthome.device.model;

import java.util.List;

/**
 * Same fields as DeviceInfoAdd, plus the id of the device.
 */
public class DeviceInfoAddEdit {

    public String name;//设备名称
    public String code;//设备编号
    public int type;//类型
    public long roomId;//房间
    public List<Integer> deviceIds;//绑定的传感器id集合
    public String location;//位置信息
    public int id;

}
