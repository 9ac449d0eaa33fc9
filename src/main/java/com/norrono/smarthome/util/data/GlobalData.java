/*
 * Process-wide holder for the Application: init stores it, and getContext and getProcessName read
 * it. Most fields are statics shared by all callers, while partnerId and riskCtrlToken belong to
 * each instance. init must run before getProcessName, which calls the application directly.
 */
package com.norrono.smarthome.util.data;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.Iterator;
import java.util.List;

public class GlobalData {

    public static Application application;
    public static String version;
    public static String clientVersion = UniqueKey.INTERFACE_VERSION.V1;
    public static String clientType = "2";
    public static String isFrom;
    public String partnerId;
    public static String blackBox;

    /**
     * 风控的令牌
     */
    public String riskCtrlToken;

    private static final String TAG_PARTNER = "tag_partner";
    private static final String TAG_RISK = "tag_risk";
    private static final String TAG_PHONE = "tag_phone";
    private static final String TAG_URL = "tag_url";

    private String phoneNum, phoneUrl;

    public Application getApplication() {
        return application;
    }

    public static Context getContext() {
        // Returns null until init has stored an Application.
        if (application != null) return application.getApplicationContext();
        return null;
    }

    public static String getProcessName(int pid) {
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        // When this list is null, the method falls through to return null; otherwise the first
        // entry with a matching pid supplies the name.
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        if (l != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
            while (i.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = i.next();
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }

        // Also null when no running process has this pid.
        return null;
    }

    public static void init(Application app) {
        GlobalData.application = app;
    }
}
