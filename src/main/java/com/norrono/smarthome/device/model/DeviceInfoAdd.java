package com.norrono.smarthome.device.model;

import java.util.List;

/**
 * Fields for adding a device. deviceIds lists the bound sensor ids.
 */
public class DeviceInfoAdd {

    /**
     * name : 测试数据
     * code : ABC001
     * type : 2
     * roomId : 1
     * location : 客厅
     */

    public String name;
    public String code;
    public int type;//类型
    public long roomId;
    public List<Integer> deviceIds;
    public String location;
}
