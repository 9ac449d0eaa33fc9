/*
 * Public-field holder for one device in a share list, with its room and picture URL.
 */
package com.norrono.smarthome.share.model;

public class GetShareDevicesInfo {
    public String deviceName;
    public int deviceType;
    public int roomId;
    public String roomName;
    public int deviceId;
    public String deviceCode;
    public String picUrl;
}
