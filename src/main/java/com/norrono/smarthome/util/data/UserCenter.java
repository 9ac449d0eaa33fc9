/*
 * Singleton exposing getToken, which returns an empty string.
 */
package com.norrono.smarthome.util.data;

public class UserCenter {

    public String getToken() {
        return "";
    }


    //---------------------------------------------- 单例实现 ---------------------------------------------------------
    private static class UserCenterInstance {
        public static UserCenter instance = new UserCenter();
    }

    public static UserCenter get() {
        return UserCenterInstance.instance;
    }
}
