/*
 * A generic response envelope: a code string, a message string and a payload of type T.
 */
package com.norrono.smarthome.net.bean;

public class NetResponse<T> {
    public String code;
    public String message;
    public T data;
}
