/*
 * Request body with two public string fields, friendName and remark.
 */
package com.norrono.smarthome.mine;

public class RequstPutRemark{
    public String friendName;
    public String remark;
}
