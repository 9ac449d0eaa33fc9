/*
 * Builds a bottom-anchored, screen-wide sheet with five tappable rows and forwards each tap to its
 * own OnClickListener method. The Builder inflates the layout, wires all rows, sizes the window
 * and returns the dialog without showing it. No row closes the dialog; the listener decides, while
 * back presses and outside taps cancel it. The view fields on the Builder are reassigned on each
 * create call, so they point at the latest layout.
 */
package com.norrono.smarthome.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.norrono.smarthome.R;
import com.norrono.smarthome.util.CommonUtil;
import com.zyyoona7.wheel.WheelView;

public class MyShareDialog extends Dialog {

    public MyShareDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        /**
         * May be null; every row then ignores taps.
         */
        private OnClickListener listener;
        private RelativeLayout rlCancel, rlOk;
        /**
         * Rows for the three share actions, mapped one-to-one to onshare_beizhu, onshare_delete
         * and onshare_add.
         */
        private RelativeLayout share_beizhu,share_delete,share_add;

        public Builder(Context context, OnClickListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Create the custom dialog
         */
        public MyShareDialog create() {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final MyShareDialog dialog = new MyShareDialog(context,R.style.common_dialog_warning);

            View layout = inflater.inflate(R.layout.my_share_more_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            //确定
            rlOk = layout.findViewById(R.id.rlOk);
            //取消
            rlCancel = layout.findViewById(R.id.rlCancel);
            rlOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null!=listener){
                        listener.onClickOk();
                    }
                }
            });

            rlCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null!=listener){
                        listener.onClickCancel();
                    }
                }
            });

            // These three rows follow the same pattern as OK and cancel: a null-checked listener
            // call with no dismiss.
            share_beizhu = layout.findViewById(R.id.share_beizhu);
            share_delete = layout.findViewById(R.id.share_delete);
            share_add = layout.findViewById(R.id.share_add);
            share_beizhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null!=listener){
                        listener.onshare_beizhu();
                    }
                }
            });
            share_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null!=listener){
                        listener.onshare_delete();
                    }
                }
            });

            share_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null!=listener){
                        listener.onshare_add();
                    }
                }
            });

            dialog.setContentView(layout);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = CommonUtil.getScreenWidth(context);
            // The height is 240 passed through WheelView.dp2px and the width comes from
            // CommonUtil.getScreenWidth, with the window anchored to the bottom.
            params.height = (int) WheelView.dp2px(240);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }

    /**
     * A listener must implement all five callbacks, one per row. None has a default, so unused
     * callbacks need empty bodies.
     */
    public interface OnClickListener {

        void onClickOk();
        void onClickCancel();

        void onshare_beizhu();
        void onshare_delete();
        void onshare_add();
    }
}
