/*
 * Dialog for a device alarm. It shows the first alarm's message as the title, one time row per
 * alarm with a clock icon, and then the solution text. Ok and cancel each dismiss it first and
 * then call onSolute or onNoSolute on the listener. When canResolve is true it shows the re_can
 * view and cannot be cancelled with back or an outside touch.
 */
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
    private OnAlarmSelectedListener onAlarmSelectedListener;

    /**
     * The list must hold at least one alarm, because the title is read from list.get(0); an empty
     * list throws IndexOutOfBoundsException. The listener must be non-null, because onClick calls
     * it without a check.
     */
    public AlarmDialog(Context context, boolean canResolve, String solution, List<DeviceAlarm> list, OnAlarmSelectedListener onAlarmSelectedListener) {
        super(context);
        setContentView(R.layout.dialog_alarm_list);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        ((TextView) findViewById(R.id.alarm_title)).setText(list.get(0).message);
        this.onAlarmSelectedListener = onAlarmSelectedListener;
        LinearLayout alarmList = findViewById(R.id.scrollAlarm);
        Drawable drawable = context.getResources().getDrawable(R.mipmap.dev_alarm_time);
        // setCompoundDrawables draws with the drawable's own bounds, so a 14dp square is set here;
        // the one drawable is shared by every time row.
        drawable.setBounds(0, 0, (int) WheelView.dp2px(14), (int) WheelView.dp2px(14));
        if(canResolve){
            findViewById(R.id.re_can).setVisibility(View.VISIBLE);
        }
        for (DeviceAlarm info : list) {
            TextView timeText = new TextView(context);
            timeText.setGravity(Gravity.CENTER);
            timeText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            timeText.setPadding(0, (int) WheelView.dp2px(4), 0, 0);
            // Alarm times are divided by 1000 before formatting, e.g. 123456789000 is passed on as
            // "123456789".
            timeText.setText(DateUtils.timeStamp2Date(info.time / 1000 + "", null));
            timeText.setTextSize(13);
            timeText.setTextColor(Color.parseColor("#888888"));
            timeText.setCompoundDrawables(drawable, null, null, null);
            timeText.setCompoundDrawablePadding((int) WheelView.dp2px(6));
            alarmList.addView(timeText);
        }
        // The solution text is added after all the time rows, so it always sits at the bottom of
        // the list.
        TextView txt = new TextView(context);
        txt.setText(solution);
        txt.setGravity(Gravity.CENTER);
        txt.setTextSize(14);
        txt.setTextColor(Color.parseColor("#242424"));
        txt.setPadding((int) WheelView.dp2px(20), (int) WheelView.dp2px(15), (int) WheelView.dp2px(20), 0);
        alarmList.addView(txt);
        // The window is pinned to the left, and setLayout below stretches it to full width.
        getWindow().setGravity(Gravity.LEFT);
        // When canResolve is true the dialog cannot be cancelled, so the user must press ok or
        // cancel.
        setCancelable(!canResolve);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cancel) {
            // The dialog is dismissed before the listener runs, so the listener can open another
            // dialog without this one still showing.
            dismiss();
            onAlarmSelectedListener.onNoSolute();
        } else if (view.getId() == R.id.ok) {
            // Ok follows the same order: dismiss first, then onSolute.
            dismiss();
            onAlarmSelectedListener.onSolute();
        }
    }
}
