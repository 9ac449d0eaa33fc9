/*
 * Draws a bitmap-backed image as a circle centred in the view and falls back to normal ImageView
 * drawing for any other drawable. onMeasure stores the radius as half the smaller measured side;
 * onDraw then puts a BitmapShader on the shared paint and fills a circle of that radius.
 * initBitmapShader scales the bitmap uniformly so it covers the measured area.
 */
package com.norrono.smarthome.widget

import android.content.Context
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.util.Log

class CircleImageView :AppCompatImageView{

    private val mPaint = Paint()
    private var mMatrix: Matrix = Matrix()
    /**
     * Set in onMeasure, so it is 0 until the view has been measured.
     */
    private var radius:Int = 0

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr){
        mPaint.setAntiAlias(true)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // For a 200 by 120 view the radius is 60, so the circle fits the shorter side.
        radius = Math.min(measuredWidth, measuredHeight)/2
        Log.w("devuser", "---radius---" + radius)
    }

    override fun onDraw(canvas: Canvas?) {
        var drawable:Drawable? = this.getDrawable()
        if(drawable is BitmapDrawable){
            // A new shader is built on every draw, so a changed drawable or size is picked up.
            mPaint.setShader(initBitmapShader(drawable))
            canvas!!.drawCircle((measuredWidth/2).toFloat(), (measuredHeight/2).toFloat(),
                    radius.toFloat(), mPaint)
        }else{
            super.onDraw(canvas)
        }
    }

    private fun initBitmapShader(draw: BitmapDrawable):BitmapShader{

        val bitmap = draw.bitmap
        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        // Scale the bitmap so it fully covers the view
        var scale = Math.max(measuredWidth.toFloat()/bitmap.width,
                measuredHeight.toFloat()/bitmap.height)
        // Taking the larger factor fills both axes: a 100 by 50 bitmap in a 200 by 200 view gives
        // max(2, 4) = 4, so it becomes 400 by 200. No translation is applied, so the scaled bitmap
        // is anchored at the top-left, not centred.
        this.mMatrix.setScale(scale, scale)
        shader.setLocalMatrix(mMatrix)
        return shader
    }
}
