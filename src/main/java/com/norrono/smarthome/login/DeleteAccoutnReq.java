package com.norrono.smarthome.login;

public class DeleteAccoutnReq {
    //mobile: 手机号
    //sms_code: 短信验证码
    public String mobile;
    public String smsCode;
}
