/*
 * A plain data holder for a scene's id, name and room id, plus two lists of device id strings.
 */
package com.norrono.smarthome.home.bean;

import java.util.List;

public class setSceneReq {
    public int id;                      //场景id
    public String name;                 //场景名称
    public int roomId;                  //房间id
    public List<String> deactiveDeviceIds;
    public List<String> inactiveDeviceIds;
}
