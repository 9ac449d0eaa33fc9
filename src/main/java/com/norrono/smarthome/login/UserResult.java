/*
 * A plain user-profile holder; each presenter's getUser copies its id, names and avatar into
 * UniqueKey.
 */
package com.norrono.smarthome.login;

public class UserResult {


    public int id;
    public String nickName;
    public String username;
    public String userAvatar;

    public boolean unsetPassword;
    public String createTime;


}
