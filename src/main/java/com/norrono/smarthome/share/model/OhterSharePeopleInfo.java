/*
 * Public-field holder for one person in a share list, with a remark, status and device count.
 */
package com.norrono.smarthome.share.model;

public class OhterSharePeopleInfo {
    public String nickName;
    public String friendName;
    public String remark;
    public int status;
    public String userAvatar;
    public int deviceCount;
}
