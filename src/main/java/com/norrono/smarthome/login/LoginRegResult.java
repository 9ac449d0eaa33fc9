package com.norrono.smarthome.login;

/**
 * The tokens that login, authMobile and getToken answer with.
 */
public class LoginRegResult {
    public String access_token;
    public String refresh_token;
}
