/*
 * One message row: the device, room, text, time, type, and the friend names shown beside the room.
 */
package com.norrono.smarthome.msg;

public class Notice {
    public String deviceName;
    public String roomName;
    public String message;
    public String time;
    public String type;
    public String friendRemark;
    public String friendNickName;
    public String friendName;
}
