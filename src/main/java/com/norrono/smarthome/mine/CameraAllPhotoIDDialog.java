/*
 * Bottom-anchored dialog with two photo choices, viewing or taking a photo, plus cancel. The
 * caller supplies a listener in the constructor. A click on either choice calls the matching
 * listener method and then dismisses the dialog, while cancel only dismisses it.
 */
package com.norrono.smarthome.mine;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrono.smarthome.R;

public class CameraAllPhotoIDDialog extends Dialog implements View.OnClickListener {
    private OnPhotoIDListenter onPhotoIDListenter;

    private TextView lookPhotoBtn;
    private TextView takePhotoBtn;
    private TextView cancel;

    public CameraAllPhotoIDDialog(Context context, OnPhotoIDListenter onPhotoIDListenter) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_photo_id);
        this.onPhotoIDListenter = onPhotoIDListenter;
        lookPhotoBtn = findViewById(R.id.lookPhotoBtn);
        takePhotoBtn = findViewById(R.id.takePhotoBtn);
        cancel=findViewById(R.id.cancel);

        lookPhotoBtn.setOnClickListener(this);
        takePhotoBtn.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // The window spans the full width and is 200 dp tall, converted to pixels with the screen
        // density. At density 3.0 that is 600 px.
        getWindow().setGravity(Gravity.BOTTOM);
        float density = context.getResources().getDisplayMetrics().density;
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) ( 200 * density));

    }

    public interface OnPhotoIDListenter {
        void onLookPhotoClick();

        void onTakePhotoClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lookPhotoBtn: {
                // The listener is called without a null check, so the constructor must receive a
                // non-null one.
                onPhotoIDListenter.onLookPhotoClick();
                dismiss();
                break;
            }
            case R.id.takePhotoBtn: {
                onPhotoIDListenter.onTakePhotoClick();
                dismiss();
                break;
            }
            case R.id.cancel: {
               dismiss();
                break;
            }
        }
    }
}
