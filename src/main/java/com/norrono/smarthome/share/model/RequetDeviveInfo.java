/*
 * One room id and device id pair, carried in a RequstShareDevice.
 */
package com.norrono.smarthome.share.model;

public class RequetDeviveInfo {
    public long roomId;
    public long deviceId;

}
