package com.norrono.smarthome.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * System intents. installApk opens the package installer on a downloaded APK; it uses a file://
 * Uri, which App.onCreate allows by clearing the StrictMode VM policy.
 */
public class SysIntentUtil {

    public static void installApk(File apkFile, Context context) {
        if (apkFile == null || !apkFile.exists() || context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
