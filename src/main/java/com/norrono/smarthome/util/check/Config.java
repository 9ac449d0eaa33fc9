/*
 * Shared settings for the numeric code: digit count and text size stay mutable, the other drawing
 * values are fixed.
 */
package com.norrono.smarthome.util.check;

public class Config {
    public static int TEXT_LENGTH = 4;
    public static int TEXT_SIZE = 30;
    public static final int PTEDE_TIME = 1200;
    public static final int LINE_NUM = 2;
    public static final int POINT_NUM = 100;
    public static final int COLOR = 0xff0000ff;
}
