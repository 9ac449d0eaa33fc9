/*
 * Plain public-field holder for one mall entry, delivered as a list to
 * MyRoomContract.View.onGetMall.
 */
package com.norrono.smarthome.myhome.model;

public class MallInfo {
    public int id;
    public String imageUrl;
    public int imageType;
    public String name;
    public int num;
    public String targetUrl;
    public String remark;
}
