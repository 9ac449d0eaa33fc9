/*
 * Holds a response's list of geocodes of type T, plus private info and status strings.
 */
package com.norrono.smarthome.net.bean;

import java.util.List;

public class BaseGaoDeResult<T> {
    public List<T> geocodes;
    private String info;
    private String status;
}
