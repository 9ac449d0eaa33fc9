package com.norrono.smarthome.net.bean;

/**
 * The envelope's code and message, without its data.
 */
public class BaseResult {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
