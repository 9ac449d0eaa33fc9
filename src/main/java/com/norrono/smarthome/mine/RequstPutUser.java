/*
 * Request body holding only the nickName that SettingPresenter.putName sends.
 */
package com.norrono.smarthome.mine;

public class RequstPutUser{
    public String nickName;
}
