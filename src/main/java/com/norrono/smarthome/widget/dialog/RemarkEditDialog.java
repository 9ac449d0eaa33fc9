/*
 * Builder.create inflates the remark layout into a new RemarkEditDialog and fills the edit field
 * with the current remark. It wires the cancel button to dismiss and the OK button to the
 * listener. The window is then fixed as a centred 315×213 dp box that closes on back press or an
 * outside touch. Each create builds a fresh dialog, and the Builder's view fields end up holding
 * the views of the latest one.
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

/**
 * Centred dialog for editing a friend's remark, built through Builder. OK hands the trimmed text
 * to the listener and does not dismiss; the caller dismisses on success.
 */
public class RemarkEditDialog extends Dialog {
    public RemarkEditDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the context, the starting remark (null leaves the field empty) and the OK listener;
     * nothing is built until create.
     */
    public static class Builder {
        private Context context;
        private String mark;
        private OnClickOkListener listener;
        private TextView tvOk, tvCancel;
        private EditText etContent;

        public Builder(Context context, String mark, OnClickOkListener listener) {
            this.context = context;
            this.mark = mark;
            this.listener = listener;
        }

        public RemarkEditDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The style resource decides the dialog frame and background.
            final RemarkEditDialog dialog = new RemarkEditDialog(context, R.style.common_dialog_warning);

            View layout = inflater.inflate(R.layout.remark_edit_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            tvCancel = layout.findViewById(R.id.tvCancel);
            tvOk = layout.findViewById(R.id.tvOk);
            etContent = layout.findViewById(R.id.etContent);
            if (mark != null) {
                etContent.setText(mark);
                // Puts the cursor after the existing text so typing appends.
                etContent.setSelection(etContent.getText().length());
            }
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        // Empty or all-space input reaches the listener as ""; the dialog stays
                        // open either way.
                        listener.clickOk(etContent.getText().toString().trim());
                    }
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(layout);
            // Sizes are in dp converted by density; at density 3 the window is 945×639 px.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            float density = context.getResources().getDisplayMetrics().density;
            params.gravity = Gravity.CENTER;
            params.width = (int) (315 * density);
            params.height = (int) (213 * density);
            dialog.getWindow().setAttributes(params);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }

    public interface OnClickOkListener {
        void clickOk(String mark);
    }
}
