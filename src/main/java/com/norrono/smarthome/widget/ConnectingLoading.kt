/*
 * Draws a row of mDotCount circles and animates a fill sweeping across them while the view is
 * attached. Under an AT_MOST spec the view sizes itself to fit the dots; onDraw fills each dot
 * whose index is at most mIndex and outlines the rest. The ValueAnimator started in
 * onAttachedToWindow sweeps mIndex repeatedly and invalidates on each step. onDetachedFromWindow
 * ends the animator and drops it, so the next attach creates a new one.
 */
package com.norrono.smarthome.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.norrono.smarthome.base.BaseApplication
import com.norrono.smarthome.commonutils.PxUtils

class ConnectingLoading : View{

    private var mPaint:Paint? = null

    private var mValueAnimator:ValueAnimator? = null

    private var mDotCount = 4

    /**
     * The gap between neighbouring dots, and below each dot's radius, are converted from dp with
     * the application context rather than the view's own.
     */
    private var mMargin = PxUtils.dip2px(BaseApplication.getInstance().applicationContext,12.0f)

    private var mRadius = PxUtils.dip2px(BaseApplication.getInstance().applicationContext,4.0f)

    private val TAG = this::class.java.getSimpleName()

    /**
     * Highest filled dot index; starting at 2 fills three dots before the animator first runs. -1
     * fills none, and 3 or 4 fill all four.
     */
    private var mIndex:Int = 2

    /**
     * Stroke width is added in both measurement and drawing so each dot's outline has room beyond
     * its radius.
     */
    private val mStrokeWidth = PxUtils.dip2px(context,1.0f).toFloat()

    constructor(context: Context):this(context, null)

    constructor(context: Context, attrs: AttributeSet?):this(context, attrs, 0)


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr) {

        init(context)
    }

    private fun init(context: Context) {
        // The style set here is overwritten for each dot in onDraw; colour and stroke width stay
        // fixed.
        mPaint = Paint()
        mPaint?.color = Color.parseColor("#249723")
        mPaint?.strokeWidth = mStrokeWidth
        mPaint?.style = Paint.Style.STROKE

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super's result is replaced by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = measureWidth(suggestedMinimumWidth,widthMeasureSpec)

        val height = measureHeight(suggestedMinimumHeight,heightMeasureSpec)

        setMeasuredDimension(width, height)

    }

    private fun measureWidth(defaultWidth:Int, measureSpec: Int):Int {
        var result = defaultWidth
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)

        when (specMode) {
            View.MeasureSpec.UNSPECIFIED -> result = Math.max(defaultWidth, specSize)
            // If radius, margin and stroke came to 4, 12 and 1 px with no padding, the width is
            // 4*2*4 + 12*3 + 1*4*2 = 32 + 36 + 8 = 76.
            View.MeasureSpec.AT_MOST -> result = (mRadius * 2 * mDotCount + mMargin * (mDotCount - 1) + paddingLeft + paddingRight + mStrokeWidth * mDotCount * 2).toInt()
            View.MeasureSpec.EXACTLY -> result = specSize
        }
        return result
    }

    private fun measureHeight(defaultHeight:Int, measureSpec: Int):Int {
        var result = defaultHeight
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)

        when (specMode) {
            View.MeasureSpec.UNSPECIFIED -> result = Math.max(defaultHeight, specSize)
            // Height fits one dot plus stroke on both sides: with the same sizes, 4*2 + 1*2 = 10
            // px.
            View.MeasureSpec.AT_MOST -> result = (mRadius * 2 + paddingTop + paddingBottom + mStrokeWidth * 2).toInt()
            View.MeasureSpec.EXACTLY -> result = specSize
        }

        return result
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        canvas?.save()

        // left is the centre x of the current dot, starting one radius in from the left padding.
        var left = paddingLeft + mRadius*1.0f

        // Dots up to mIndex are filled, the rest are drawn as outlines
        for(index in 0..mDotCount - 1){

            if(index <= mIndex){
                mPaint?.style = Paint.Style.FILL_AND_STROKE
                // Both branches draw the same circle and differ only in paint style; the centre is
                // moved right and down by the stroke width to leave room for the stroke.
                canvas?.drawCircle(left + mStrokeWidth,mRadius + mStrokeWidth,mRadius * 1.0f,mPaint!!)
            }else {
                mPaint?.style = Paint.Style.STROKE
                canvas?.drawCircle(left + mStrokeWidth,mRadius + mStrokeWidth,mRadius * 1.0f,mPaint!!)
            }

            // Advance by one diameter plus the margin, matching the width formula in measureWidth.
            left = left + mMargin + mRadius*2

        }

        canvas?.restore()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        doAnimator()

    }

    private fun doAnimator() {

        if(mValueAnimator == null){
            // Values run from -1, where no dot is filled, to 4; the animator is created only when
            // absent, while the settings below are applied on every call.
            mValueAnimator = ValueAnimator.ofInt(-1,4)
        }

        mValueAnimator?.interpolator = LinearInterpolator()
        mValueAnimator?.duration = 1000
        mValueAnimator?.addUpdateListener(object :ValueAnimator.AnimatorUpdateListener {

                override fun onAnimationUpdate(animation: ValueAnimator) {

                // The value is an Int because the animator was built with ofInt.
                mIndex = animation.animatedValue as Int

                invalidate()
            }
        })
        // Repeats until onDetachedFromWindow ends it; each 1000 ms cycle sweeps the whole range
        // linearly.
        mValueAnimator?.repeatCount = ValueAnimator.INFINITE
        mValueAnimator?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        mValueAnimator?.let {
            if(it.isRunning){
                // end() jumps to the final value, and the reference is then cleared so a later
                // attach starts a fresh animator.
                it.end()
            }
            mValueAnimator = null
        }

    }
}
