/*
 * Scene entry that implements Serializable, so instances can be put in an Intent or Bundle extra.
 * isAdd and isMenci do not appear in the sample below. All three sample times there have thirteen
 * digits.
 */
package com.norrono.smarthome.device.model;

import java.io.Serializable;

public class MySenceInfo implements Serializable {

    /**
     * id : 40
     * name :
     * code :
     * status : 0
     * userId : 11
     * roomId : 0
     * type : 1
     * imageNum : 3
     * activeStatus : 0
     * nbIotEndTime : 1527230699000
     * analysisEndTime : 1527412685000
     * createTime : 1527380654000
     */
    public boolean isAdd;
    public boolean isMenci;

    public int id;
    public String name;
    public String code;
    public int status;
    public int userId;
    public int roomId;
    public int type;
    public int imageNum;
    public int activeStatus;
    public long nbIotEndTime;//nb_iot服务结束时间
    public long analysisEndTime;//analysis服务到期时间
    public long createTime;
}
