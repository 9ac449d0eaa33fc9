/*
 * Settings screen that shows the cache size with a clear button, the app version and an update
 * prompt. initView reads the update URL, the update notes and the newest version saved in the
 * "spStore" preferences, then compares that version with the installed one. Only when the saved
 * version is newer does it paint the label red and make the about row open an update dialog. The
 * cache button calls DataCleanManager.clearAllCache and resets the label to 0.0Mb. isFast is
 * overridden here as a one-second debounce, and a denied storage-permission result with code 100
 * produces a toast.
 */
package com.norrono.smarthome.mine;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norrono.smarthome.R;
import com.norrono.smarthome.login.BaseHomeActivity;
import com.norrono.smarthome.util.DataCleanManager;
import com.norrono.smarthome.util.SharePrefrenceUtil;
import com.norrono.smarthome.util.ToastTools;
import com.norrono.smarthome.util.ToastUtil;
import com.norrono.smarthome.util.UpdateManager;
import com.norrono.smarthome.util.data.Constant;

public class SettingActivity extends BaseHomeActivity {
    private View btn_about;
    private TextView tv_version;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Time of the last accepted call. Starting at 0 lets the first call pass.
     */
    private long oldTime = 0;
    @Override
    public boolean isFast() {
        long newTime = System.currentTimeMillis();
        // A call less than 1000 ms after the last accepted one is rejected and does not move
        // oldTime. For example, a call accepted at t is followed by one rejected at t+500 and one
        // accepted at t+1200.
        if (newTime - oldTime < 1000) {
            return true;
        }
        oldTime = newTime;
        return false;
    }
    @Override
    public void initView() {
        btn_about = findViewById(R.id.btn_about);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If reading the cache size throws, the stack trace is printed and the label keeps its
        // layout text.
        try {
            ((TextView) findViewById(R.id.tv_cache)).setText(DataCleanManager.getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.btn_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataCleanManager.clearAllCache(getApplicationContext());
                ((TextView) findViewById(R.id.tv_cache)).setText("0.0Mb");
            }
        });
        tv_version=findViewById(R.id.tv_version);
        PackageManager pm = getContext().getPackageManager();
        PackageInfo pinfo = null;
        try {
            final String apkurl=SharePrefrenceUtil.getString(getContext(),"spStore", Constant.UPDATE_URL);
            boolean forcedVersion=SharePrefrenceUtil.getBoolean(getContext(),"spStore", Constant.UPDATE_VERSION_FORCE);
            final String content=SharePrefrenceUtil.getString(getContext(),"spStore", Constant.UPDATE_CONTENT);
            String version=SharePrefrenceUtil.getString(getContext(),"spStore", Constant.UPDATE_VERSION);
            // Flags 0 asks only for the basic package info. versionName feeds both the comparison
            // and the grey label.
            pinfo = pm.getPackageInfo(getContext().getPackageName(), 0);
            // Versions are compared part by part as integers, a missing part counting as 0, e.g.
            // "1.2.10" is older than "1.3.0" and "1.0" the same as "1.0.0"; none stored counts as 0.
            String[] oldversion=pinfo.versionName.split("\\.");
            String[] newversion=TextUtils.isEmpty(version)?new String[0]:version.split("\\.");
            int compare=0;
            // The loop stops at the first unequal part, and every part on both sides must parse as
            // an integer.
            for (int i=0;compare==0&&i<Math.max(oldversion.length,newversion.length);i++)
                compare=Integer.compare(i<oldversion.length?Integer.parseInt(oldversion[i]):0,i<newversion.length?Integer.parseInt(newversion[i]):0);
            // compare < 0 means the installed version is older than the stored one. For an equal
            // or newer installed version, btn_about gets no click listener here.
            if (compare<0) {
                tv_version.setText("发现新版本v"+version);
                tv_version.setTextColor(Color.parseColor("#ff0000"));
                btn_about.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage(content);
                        // The download starts from apkurl only when UpdateManager reports a
                        // connection. Otherwise a toast asks the user to try again later.
                        builder.setPositiveButton("点我更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (UpdateManager.isConnected(getContext()))
                                    new UpdateManager(getContext(), apkurl).showDownloadDialog();
                                else ToastTools.show(getContext(),"没有检测到网络，稍后再试");
                            }
                        });
                        builder.setNegativeButton("不更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        // The dialog cannot be cancelled, so back presses and outside taps do not
                        // dismiss it and the user must pick a button.
                        builder.setCancelable(false);
                        builder.create();
                        builder.show();
                    }
                });

            }else {
                tv_version.setTextColor(Color.parseColor("#888888"));
                tv_version.setText(pinfo.versionName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Request code for the storage permission. Results arriving with any other code are ignored.
     */
    public static int REQUEST_WRITE_EXTERNAL_STORAGE = 100;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {//存储
            // A null or empty result array, as when the permission request is interrupted, counts
            // as denied.
            if (grantResults == null || grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.showToast("请先开启存储权限再更新。");
            }
        }
    }
    @Override
    public void initValue() {

    }

    @Override
    public int addContentView() {
        return R.layout.activity_setting;
    }
}
