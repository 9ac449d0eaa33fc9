package com.norrono.smarthome.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.smarthome.R;
import com.norrono.smarthome.home.bean.DeviceAlarm;
import com.norrono.smarthome.util.DateUtils;
import com.zyyoona7.wheel.WheelView;

import java.util.List;

/**
 * 警告弹框
 */
public class AlarmDialog extends Dialog implements View.OnClickListener {
    private OnAlarmSelectedListener onBankSelectedListener;

    /**
     * list must not be empty, because its first alarm supplies the title; each alarm adds a time
     * row, then the alarm text follows.
     */
    public AlarmDialog(Context context, boolean can, String alarm, List<DeviceAlarm> list, OnAlarmSelectedListener onBankSelectedListener) {
        super(context);
        setContentView(R.layout.dialog_alarm_list);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        ((TextView) findViewById(R.id.alarm_title)).setText(list.get(0).message);
        this.onBankSelectedListener = onBankSelectedListener;
        LinearLayout recyclerView = findViewById(R.id.scrollAlarm);
        Drawable drawable = context.getResources().getDrawable(R.mipmap.dev_alarm_time);
        // Bounds are required because setCompoundDrawables draws with the drawable's own bounds;
        // here a 14dp square.
        drawable.setBounds(0, 0, (int) WheelView.dp2px(14), (int) WheelView.dp2px(14));
        if(can){
            findViewById(R.id.re_can).setVisibility(View.VISIBLE);
        }
        for (DeviceAlarm info : list) {
            TextView messgae = new TextView(context);
            messgae.setGravity(Gravity.CENTER);
            messgae.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            messgae.setPadding(0, (int) WheelView.dp2px(4), 0, 0);
            // time is in milliseconds and is passed on as seconds, e.g. 1500000000000 becomes
            // "1500000000".
            messgae.setText(DateUtils.timeStamp2Date(info.time / 1000 + "", null));
            messgae.setTextSize(13);
            messgae.setTextColor(Color.parseColor("#888888"));
            messgae.setCompoundDrawables(drawable, null, null, null);
            messgae.setCompoundDrawablePadding((int) WheelView.dp2px(6));
            recyclerView.addView(messgae);
        }
        TextView txt = new TextView(context);
        txt.setText(alarm);
        txt.setGravity(Gravity.CENTER);
        txt.setTextSize(14);
        txt.setTextColor(Color.parseColor("#242424"));
        txt.setPadding((int) WheelView.dp2px(20), (int) WheelView.dp2px(15), (int) WheelView.dp2px(20), 0);
        recyclerView.addView(txt);
        getWindow().setGravity(Gravity.LEFT);
        // When can is true the dialog cannot be cancelled, so the user must press ok or cancel.
        setCancelable(!can);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cancel) {
            // For both buttons the dialog closes before the listener runs.
            dismiss();
            onBankSelectedListener.onNoSolute();
        } else if (view.getId() == R.id.ok) {
            dismiss();
            onBankSelectedListener.onSolute();
        }
    }
}
