/*
 * Image view that gives MaskedImage an oval mask filling its bounds, so the image shows only
 * inside that oval, which is a circle when width equals height.
 */
package com.norrono.smarthome.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircularImage extends MaskedImage {

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Bitmap createMask() {
        // FIT_XY stretches the drawable across the whole view, so it covers the full oval instead
        // of leaving gaps.
        setScaleType(ImageView.ScaleType.FIT_XY);
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff000000);
        canvas.drawOval(new RectF(0, 0, getWidth(), getHeight()), paint);
        return mask;
    }
}
