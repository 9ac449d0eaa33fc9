/*
 * A plain holder for three strings: grant type, refresh token and scope.
 */
package com.norrono.smarthome.home.bean;

public class RequestToken {
    public String grant_type;//授权模式
    public String refresh_token;//刷新令牌
    public String scope;//权限范围
}
