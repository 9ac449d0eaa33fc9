/*
 * Plain public-field holder pairing an int id with an int roomId.
 */
package com.norrono.smarthome.myhome.model;

public class ActiveSenceReq {
    public int id;
    public int roomId;
}
