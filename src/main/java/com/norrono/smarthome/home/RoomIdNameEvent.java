/*
 * Plain data holder for a room's id, name, location and type code.
 */
package com.norrono.smarthome.home;

public class RoomIdNameEvent {
    public String roomName;
    public long roomId;
    public String location;
    public int type;
}
