/*
 * Builds and immediately shows a themed two-button alert with an optional title and message, and
 * forwards taps on the negative and positive buttons to separate callbacks. The title and message
 * views become visible only when given non-empty text. Button labels are replaced only when
 * non-empty, so otherwise the layout's defaults remain. A tap on either button ends with the
 * dialog closed, and dismiss drops the Dialog reference so that later calls do nothing.
 */
package com.norrono.smarthome.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norrono.smarthome.R;

public class CustomAlertDialog implements View.OnClickListener {

    /**
     * Values for the type argument: LEFT_BLUE tints the negative button with the blue color
     * resource, and any other value keeps the layout's color.
     */
    public static final int LEFT_NORMAL = 0;
    public static final int LEFT_BLUE = 1;

    /**
     * 默认正常
     */
    private int type = LEFT_NORMAL;
    private OnNegativeClickListener onNegativeClickListener;
    private OnPositionClickListener onPositionClickListener;
    private Dialog dialog;
    private TextView negativeButton;
    private TextView positionButton;

    public interface OnNegativeClickListener {
        void onClick();
    }

    public interface OnPositionClickListener {
        void onClick();
    }

    public CustomAlertDialog(Context context, int type, String title, String msg, String negativeButtonText,
                             OnNegativeClickListener onNegativeClickListener, String positiveButtonText,
                             OnPositionClickListener onPositionClickListener) {
        this.onNegativeClickListener = onNegativeClickListener;
        this.onPositionClickListener = onPositionClickListener;
        this.type = type;
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_custom_alert);
        if (!TextUtils.isEmpty(title)) {
            TextView dialogTitle = dialog.findViewById(R.id.dialog_title);
            dialogTitle.setVisibility(View.VISIBLE);
            dialogTitle.setText(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            TextView dialogMsg = dialog.findViewById(R.id.dialog_content);
            dialogMsg.setVisibility(View.VISIBLE);
            dialogMsg.setText(msg);
        }
        negativeButton = dialog.findViewById(R.id.negative);
        positionButton = dialog.findViewById(R.id.position);
        if (type == LEFT_BLUE) {
            negativeButton.setTextColor(context.getResources().getColor(R.color.blue));
        }
        if (!TextUtils.isEmpty(negativeButtonText)) {
            negativeButton.setText(negativeButtonText);
        }
        if (!TextUtils.isEmpty(positiveButtonText)) {
            positionButton.setText(positiveButtonText);
        }
        negativeButton.setOnClickListener(this);
        positionButton.setOnClickListener(this);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // With a null negative listener the tap just closes the dialog; with a null positive
        // listener it skips to the dismiss at the end. Either way, both buttons close the dialog
        // after any callback.
        switch (v.getId()) {
            case R.id.negative:
                if (onNegativeClickListener != null) {
                    onNegativeClickListener.onClick();
                    dismiss();
                } else {
                    dismiss();
                }
                dismiss();
                break;
            case R.id.position:
                if (onPositionClickListener != null) {
                    onPositionClickListener.onClick();
                    dismiss();
                }
                break;
        }
        dismiss();
    }

    /**
     * Only the first call on a showing dialog closes it. Clearing the field makes later calls,
     * including the extra ones in onClick, do nothing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
