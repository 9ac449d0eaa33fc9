/*
 * Shows a short centered toast with a warning icon and a message, reusing one Toast and its
 * inflated view across calls so repeated errors update the same toast. The toast is built from
 * GlobalData.getContext, so GlobalData.init must have run.
 */
package com.norrono.smarthome.widget;

import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.smarthome.R;
import com.norrono.smarthome.util.ViewUtil;
import com.norrono.smarthome.util.data.GlobalData;

/**
 *设置无网络下的toast提示
 */
public class ErrorView {

    private static Toast noNetWorkToast;

    public static void showNetError(String msg) {
        View resView;
        // Only the first call inflates the layout; later calls fetch the same view and just change
        // its text and icon.
        if (null == noNetWorkToast) {
            noNetWorkToast = new Toast(GlobalData.getContext());
            noNetWorkToast.setGravity(Gravity.CENTER, 0, 0);
            resView = ViewUtil.inflate(R.layout.toast_no_net_work);
            noNetWorkToast.setView(resView);
            noNetWorkToast.setDuration(Toast.LENGTH_SHORT);
        } else {
            resView = noNetWorkToast.getView();
        }
        setData(R.drawable.ic_gantanhao, msg, resView);
        noNetWorkToast.show();
    }


    private static void setData(@DrawableRes int res, String msg, View resView) {
        TextView tv = (TextView) ViewUtil.findViewById(resView, R.id.tv_prompt_msg);
        ImageView iv = (ImageView) ViewUtil.findViewById(resView, R.id.iv_prompt_icon);
        tv.setText(msg);
        iv.setImageResource(res);
    }
}
