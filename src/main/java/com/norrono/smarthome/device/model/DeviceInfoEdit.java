/*
 * Editable device fields: name, bound sensor ids, location and key id.
 */
package com.norrono.smarthome.device.model;

import java.util.List;

public class DeviceInfoEdit {
    public String name;//设备名称
    public List<Integer> deviceIds;//绑定的传感器id集合
    public String location;//位置信息
    public long id;//主键id
}
