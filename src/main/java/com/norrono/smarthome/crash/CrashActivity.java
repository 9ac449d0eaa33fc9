/*
 * Shows an ACRA crash report on its own screen instead of ACRA's default dialog. `init` inflates
 * the layout, binds five text views and then calls `initData`. `initData` takes the report file
 * from the launching intent, reads it as text, cancels ACRA's reports and parses the text to fill
 * the views. The stack-trace text is saved and restored under the key "hehe" so it survives the
 * activity being recreated.
 */
package com.norrono.smarthome.crash;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.norrono.smarthome.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;

import org.acra.ReportField;
import org.acra.config.CoreConfiguration;
import org.acra.data.CrashReportData;
import org.acra.dialog.BaseCrashReportDialog;

public class CrashActivity  extends BaseCrashReportDialog {
    /**
     * Raw report text, with one "\n" after each line read; it is set only when the file read
     * succeeds.
     */
    String crashReportData;


    private TextView tv_stack;

    private TextView tv_os_version;

    private TextView tv_app_version;

    private TextView tv_os_model;

    private TextView tv_packageName;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.fragment_crash_info);
        tv_stack = findViewById(R.id.tv_stack);
        tv_os_version = findViewById(R.id.tv_os_version);
        tv_app_version = findViewById(R.id.tv_app_version);
        tv_os_model = findViewById(R.id.tv_os_model);
        tv_packageName = findViewById(R.id.tv_packageName);
        // `initData` writes into the five views bound above, so it must run after them.
        initData();
    }

    private void initData() {
        Serializable reportConfig = getIntent().getSerializableExtra("REPORT_CONFIG");
        Serializable reportFile = getIntent().getSerializableExtra("REPORT_FILE");
        // Both extras must be present with these exact types; otherwise nothing is read and the
        // views keep their inflated text.
        if (reportConfig instanceof CoreConfiguration && reportFile instanceof File) {
            File acraFile = (File) reportFile;
            try {
                crashReportData = readFile(acraFile.getAbsolutePath());
                //关闭acra在界面上自带的弹窗
                cancelReports();

            } catch (Exception e) {
                // On a read failure the method returns here, so parsing is skipped and
                // `cancelReports` (which follows the read) is not reached.
                e.printStackTrace();
                return;
            }
            try {
                // Parsing and field lookups share one try block, so a failure part way leaves
                // earlier fields set and later ones untouched.
                CrashReportData data = new CrashReportData(crashReportData);
                tv_stack.setText(data.getString(ReportField.STACK_TRACE));
                tv_os_version.setText(data.getString(ReportField.ANDROID_VERSION));
                tv_app_version.setText(data.getString(ReportField.APP_VERSION_NAME));
                tv_os_model.setText(data.getString(ReportField.PHONE_MODEL));
                tv_packageName.setText(data.getString(ReportField.PACKAGE_NAME));
            } catch (Exception e) {

            }
        }
    }


    /**
     * `readLine` strips "\r\n" or "\n", and each line is re-appended with "\n". For example, a
     * file "a\r\nb" becomes "a\nb\n", and an empty file adds nothing. Bytes are decoded with the
     * platform default charset.
     */
    public static void readToBuffer(StringBuffer buffer, String filePath) throws IOException {
        InputStream is = new FileInputStream(filePath);
        String line; // 用来保存每行读取的内容
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        line = reader.readLine(); // 读取第一行
        while (line != null) { // 如果 line 为空说明读完了
            buffer.append(line); // 将读到的内容添加到 buffer 中
            buffer.append("\n"); // 添加换行符
            line = reader.readLine(); // 读取下一行
        }
        reader.close();
        is.close();
    }

    /**
     * Uses a fresh buffer for each call, so the result holds only this file's text.
     */
    public static String readFile(String filePath) throws IOException {
        StringBuffer sb = new StringBuffer();
        readToBuffer(sb, filePath);
        return sb.toString();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the text currently shown, not the report file, so recreation does not need to
        // re-read it.
        outState.putString("hehe", tv_stack.getText().toString());

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after `init`, so the saved text replaces whatever `initData` set in the stack
        // view.
        super.onRestoreInstanceState(savedInstanceState);
        String stackTrace = savedInstanceState.getString("hehe");
        tv_stack.setText(stackTrace);
    }
}
