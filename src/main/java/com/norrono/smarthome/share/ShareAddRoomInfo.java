/*
 * A plain holder for one room, its selection flag and the devices listed under it.
 */
package com.norrono.smarthome.share;

import java.util.List;

public class ShareAddRoomInfo {
    public long id;
    public String name;
    public int openFence;
    public int type;
    public int userId;
    public long createTime;
    public boolean isCheck;
    public List<ShareAddDeviceInfo> devices;
}
