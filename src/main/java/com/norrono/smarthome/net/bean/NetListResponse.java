/*
 * Adds a public list of T as data to the fields inherited from BaseResult.
 */
package com.norrono.smarthome.net.bean;

import java.util.List;

public class NetListResponse<T> extends BaseResult {
    public List<T> data;
}
