/*
 * Shared constants and mutable user fields: a placeholder for missing text, default user values,
 * API version labels, and extra-name keys for WebView screens.
 */
package com.norrono.smarthome.util.data;

public class UniqueKey {
    public static final String EMPTY_STRING = "--";
    /**
     * These user fields are mutable statics starting at 0 or empty, and act as shared state for
     * whatever code sets them.
     */
    public static int USERID = 0;
    public static String APPKEY = "1";
    public static String CLIENT_TYPE = "2";
    public static String USERNAME = "";
    public static String USERICON = "";
    public static String NICKNAME = "";

    /**
     * GlobalData.clientVersion takes its default, V1, from here.
     */
    public interface INTERFACE_VERSION {
        String V1 = "v1";
         String V2 = "v2";
        String V3 = "v3";
         String V4 = "v4";
        String V5 = "v5";
        String V6 = "v6";
        String V7 = "v7";
        String V8 = "v8";
        String V9 = "v9";
        String V10 = "v10";
        String V11 = "v11";
        String V12 = "v12";
    }

    public interface RISK_ORIGIN {
        String BUY = "BUY";
    }


    //webview functional keys
    public interface WEBVIEW_EXTRAKEY {
        String FUNCTION = "function";
        String FROM = "from";
        String URL = "url";
        String TITLE = "title";
        String FLAG = "flag";
        String BUSINESS_INTERCEPTOR = "business_interceptor";
    }

    // webview from
    public interface WEBVIEW_FROM {
        String AGREEMENT = "from_agreement";
    }

}
