/*
 * Wraps a list of MyDeviceInfo entries under the field list.
 */
package com.norrono.smarthome.device.model;

import java.util.List;

public class MyDeviceInfoList {
    public List<MyDeviceInfo> list;
}
