/*
 * Image view that draws its drawable through a mask bitmap from createMask, built lazily in onDraw
 * and rebuilt after onSizeChanged recycles it. When createMask returns null, as the base version
 * does, the drawable is drawn unmasked. drawBackground and drawIcon are empty hooks drawn before
 * and after the mask.
 */
package com.norrono.smarthome.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class MaskedImage extends AppCompatImageView {

    /**
     * DST_IN scales what is already drawn by the source alpha, so drawing the mask erases
     * everything outside its opaque area.
     */
    private static final Xfermode MASK_XFERMODE;
    private Bitmap mask = null;
    private Rect maskRect = null;
    private Rect padding = null;
    private Paint paint = null;

    static {
        MASK_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (null == drawable)
            return;
        // Checking isRecycled catches the mask that onSizeChanged recycled, because that method
        // leaves the field set.
        if (null == mask || mask.isRecycled())
            mask = createMask();
        if (null == maskRect)
            maskRect = createMaskRect();
        if (null == mask) { // 如果Mask为空,则直接调用原来的方法绘制图像
            drawable.draw(canvas);
        } else {
            if (null == padding)
                padding = createPadding();
            if (null == paint) {
                paint = new Paint();
                paint.setFilterBitmap(false);
                paint.setXfermode(MASK_XFERMODE);
            }
            // Drawing into a separate layer confines the DST_IN erase to what is drawn here,
            // instead of cutting through whatever the parent already drew.
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            drawBackground(canvas);
            drawable.draw(canvas);
            canvas.drawBitmap(mask, padding.left, padding.top, paint);
            // This hook is drawn after the mask, so the mask does not clip the icon.
            drawIcon(canvas);
            canvas.restoreToCount(layer);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (null != mask) {
            if (!mask.isRecycled())
                mask.recycle();
        }
        maskRect = null;
        padding = null;
    }

    protected Rect createPadding() {
        int width = getWidth();
        int height = getHeight();
        return new Rect(getPaddingLeft(), getPaddingTop(),
                        width - getPaddingRight(), height - getPaddingBottom());
    }

    protected Bitmap createMask() {
        return null;
    }

    protected Rect createMaskRect() {
        return null;
    }

    protected void drawBackground(Canvas canvas) {
    }

    protected void drawIcon(Canvas canvas) {
    }
}
