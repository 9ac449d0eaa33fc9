/*
 * Argument of the shareDevices call: the friend, a remark and the devices to share.
 */
package com.norrono.smarthome.share.model;

import java.util.List;

public class RequstShareDevice {
    public String friendName;
    public String remark;
    public List<RequetDeviveInfo> devices;
}
