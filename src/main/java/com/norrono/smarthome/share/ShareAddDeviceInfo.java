/*
 * A plain holder for one device's fields, including its isCheck selection flag.
 */
package com.norrono.smarthome.share;

public class ShareAddDeviceInfo {
    public String name;
    public String code;
    public int type;
    public String picUrl;
    public int activeStatus;
    public boolean isCheck;
    public int id;
}
