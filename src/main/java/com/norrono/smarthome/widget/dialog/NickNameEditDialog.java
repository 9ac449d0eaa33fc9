/*
 * Builds a centered dialog whose text field is prefilled with the current nickname, and returns
 * the edited, trimmed text through OnClickOkListener. The Builder inflates the layout, wires the
 * two buttons, sizes the window to 315 by 213 through WheelView.dp2px and returns the dialog
 * unshown. Cancel closes the dialog, but OK only reports the text. The listener gets no dialog
 * reference, so the caller must keep the returned dialog to dismiss it.
 */
package com.norrono.smarthome.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.norrono.smarthome.R;
import com.zyyoona7.wheel.WheelView;

public class NickNameEditDialog extends Dialog {
    public NickNameEditDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        /**
         * Initial text for the field; OK reports the field's current contents, not this value.
         */
        private String nickname;
        private OnClickOkListener listener;
        private TextView tvOk, tvCancel;
        private EditText etContent;

        public Builder(Context context, String nickname, OnClickOkListener listener) {
            this.context = context;
            this.nickname = nickname;
            this.listener = listener;
        }

        /**
         * Create the custom dialog
         */
        public NickNameEditDialog create() {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final NickNameEditDialog dialog = new NickNameEditDialog(context, R.style.common_dialog_warning);

            View layout = inflater.inflate(R.layout.nickname_edit_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tvCancel = layout.findViewById(R.id.tvCancel);
            tvOk = layout.findViewById(R.id.tvOk);
            etContent = layout.findViewById(R.id.etContent);
            etContent.setText(nickname);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        // Leading and trailing whitespace is removed, so an input of two spaces
                        // arrives as an empty string. Empty input is still passed on, with no
                        // length check.
                        listener.clickOk(etContent.getText().toString().trim());
                    }
                }
            });
            // Cancel never calls the listener, so the caller cannot tell it apart from an outside
            // tap or a back press; all three just close the dialog.
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(layout);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = (int) WheelView.dp2px(315);
            params.height = (int) WheelView.dp2px(213);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }

    public interface OnClickOkListener {
        void clickOk(String name);
    }
}
