/*
 * Shows a full-width sheet pinned to the bottom of the screen with two option buttons and a cancel
 * button, and reports option taps through OnBottomDialogClickListener. Both constructors inflate
 * the same layout and wire the same three buttons to onClick. The second constructor also replaces
 * the two option labels. A tapped option calls the listener with a fixed flag and then closes the
 * dialog, while cancel only closes it.
 */
package com.norrono.smarthome.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrono.smarthome.R;

public class BottomSelectedDialog extends Dialog implements View.OnClickListener {

    /**
     * Must be non-null, because onClick calls it without a check.
     */
    private OnBottomDialogClickListener onBottomDialogClickListener;

    public BottomSelectedDialog(Context context, OnBottomDialogClickListener onBottomDialogClickListener) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_bottom_selected);
        this.onBottomDialogClickListener = onBottomDialogClickListener;
        findViewById(R.id.dialog_btn_1).setOnClickListener(this);
        findViewById(R.id.dialog_btn_2).setOnClickListener(this);
        findViewById(R.id.dialog_btn_cancel).setOnClickListener(this);
        getWindow().setGravity(Gravity.BOTTOM);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The height is 200 scaled by the screen density, in pixels; for example, density 3.0
        // gives 600 px and density 1.5 gives 300 px.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (metrics.density * 200));
    }

    public BottomSelectedDialog(Context context, String tab1, String tab2, OnBottomDialogClickListener onBottomDialogClickListener) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_bottom_selected);
        this.onBottomDialogClickListener = onBottomDialogClickListener;
        TextView tv1 = findViewById(R.id.dialog_btn_1);
        tv1.setText(tab1);
        TextView tv2 = findViewById(R.id.dialog_btn_2);
        tv2.setText(tab2);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        findViewById(R.id.dialog_btn_cancel).setOnClickListener(this);
        getWindow().setGravity(Gravity.BOTTOM);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (metrics.density * 200));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_btn_1:
                // Each option passes its own fixed flag, 1004 here and 1006 for the second option,
                // and the dialog closes only after the listener returns.
                onBottomDialogClickListener.onTab1Click(1004);
                dismiss();
                break;
            case R.id.dialog_btn_2:
                onBottomDialogClickListener.onTab2Click(1006);
                dismiss();
                break;
            case R.id.dialog_btn_cancel:
                dismiss();
                break;
        }
    }
}
