/*
 * Plain public-field room record; lists of it reach both MainHomeContract.View and
 * MyRoomContract.View through onGetRooms.
 */
package com.norrono.smarthome.myhome.model;

public class RoomInfo {
    public long id;
    public int count=0;
    public String name;
    public long createTime;
    public boolean hasAlarm;
    public int type;
    public int userId;
    public String location;
    public int order;
    public int openFence;
    public boolean isCheck;
}
