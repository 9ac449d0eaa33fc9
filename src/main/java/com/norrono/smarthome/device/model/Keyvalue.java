/*
 * One history sample: a time key string and a float reading.
 */
package com.norrono.smarthome.device.model;

public class Keyvalue {
    public String key;
    public float value;
}
