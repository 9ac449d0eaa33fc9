package com.norrono.smarthome.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests runtime permissions that are not yet granted, always with request code 1 (the code the
 * activities' onRequestPermissionsResult checks).
 */
public class PermissionManager {

    public static final int REQUEST_CODE = 1;

    private static PermissionManager sInstance;
    private final Context mContext;
    private final List<String> mDenied = new ArrayList<>();

    private PermissionManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PermissionManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PermissionManager(context);
        }
        return sInstance;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for those of the permissions that are not granted yet; does nothing if all are. */
    public void execute(Activity activity, String... permissions) {
        List<String> missing = new ArrayList<>();
        if (permissions != null) {
            for (String p : permissions) {
                if (!isGranted(p)) {
                    missing.add(p);
                }
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /** Records which permissions of the last request were denied. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || permissions == null || grantResults == null) {
            return;
        }
        mDenied.clear();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                mDenied.add(permissions[i]);
            }
        }
    }
}
