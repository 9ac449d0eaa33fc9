/*
 * Builds a bottom-anchored, screen-wide confirm/cancel sheet and forwards its two taps to an
 * OnClickListener. The Builder inflates the layout, wires both buttons, sizes the window and
 * returns the dialog without showing it, so the caller must call show. Neither button closes the
 * dialog itself; dismissing is left to the listener, while back presses and outside taps cancel
 * it.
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

public class DeleteDialog extends Dialog {

    public DeleteDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        /**
         * May be null; taps on either button then do nothing.
         */
        private OnClickListener listener;
        private RelativeLayout rlCancel, rlOk;

        public Builder(Context context, OnClickListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Create the custom dialog
         */
        public DeleteDialog create() {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final DeleteDialog dialog = new DeleteDialog(context,R.style.common_dialog_warning);

            View layout = inflater.inflate(R.layout.delete_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            //确定
            rlOk = layout.findViewById(R.id.rlOk);
            //取消
            rlCancel = layout.findViewById(R.id.rlCancel);
            // Calls the listener but leaves the dialog open. The listener receives no dialog
            // reference, so the caller must keep the returned dialog to dismiss it.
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

            dialog.setContentView(layout);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            // The width comes from CommonUtil.getScreenWidth and the height is 179 passed through
            // WheelView.dp2px, with the window pinned to the bottom.
            params.width = CommonUtil.getScreenWidth(context);
            params.height = (int) WheelView.dp2px(179);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }

    public interface OnClickListener {

        void onClickOk();
        void onClickCancel();

    }
}
