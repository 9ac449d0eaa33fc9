/*
 * String constants for error codes: a token code and network-error markers at the top level, and
 * login errors in the LOGIN interface, whose fields are implicitly public static final.
 */
package com.norrono.smarthome.net;

/**
 * 常用错误码
 */

public class ErrorCode {
    /**
     * token失效或不存在
     */
    public static String NO_SUCH_TOKEN_OR_INVALID = "402";
    /**
     * 未知网络错误码
     */
    public static String NET_UNKNOWN = "NET_";
    /**
     * Lower-case twin of NET_UNKNOWN.
     */
    public static String NET_UNKNOWN_LOWER = "net_";


    /**
     * 登录
     */
    public interface LOGIN {
        /**
         * 手机号码已被注册
         */
        String HAS_REGISTERED = "83011";
        /**
         * 登录被拒绝
         */
        String LOGIN_REFUSE = "83014";
        /**
         * 操作超时
         */
        String OPERATION_TIMED_OUT = "83006";
        /**
         * 手机号码或密码错误
         */
        String PHONE_OR_PWD_ERROR = "83012";

        /**
         * 请输入正确的验证码
         */
        String PLS_INPUT_VER_CODE = "83013";

    }
}
