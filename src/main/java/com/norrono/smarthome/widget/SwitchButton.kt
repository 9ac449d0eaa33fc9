package com.norrono.smarthome.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 开关按钮：点击在开/关之间切换。setState只改状态不回调，用户点击切换时回调OnCheckedChangeListener
 */
class SwitchButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    enum class State { OPEN, CLOSE }

    interface OnCheckedChangeListener {
        fun onCheckedChanged(buttonView: SwitchButton, isChecked: Boolean)
    }

    private var mState = State.CLOSE
    private var mListener: OnCheckedChangeListener? = null
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mRect = RectF()

    init {
        isClickable = true
        setOnClickListener {
            mState = if (mState == State.OPEN) State.CLOSE else State.OPEN
            invalidate()
            mListener?.onCheckedChanged(this, mState == State.OPEN)
        }
    }

    fun setState(state: State) {
        if (mState != state) {
            mState = state
            invalidate()
        }
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        mListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        val w = resolveSize((48 * density).toInt(), widthMeasureSpec)
        val h = resolveSize((28 * density).toInt(), heightMeasureSpec)
        setMeasuredDimension(w, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = (width - paddingLeft - paddingRight).toFloat()
        val h = (height - paddingTop - paddingBottom).toFloat()
        if (w <= 0 || h <= 0) return
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val radius = h / 2
        val open = mState == State.OPEN
        // 轨道
        mPaint.style = Paint.Style.FILL
        mPaint.color = if (open) Color.parseColor("#2EA7E0") else Color.parseColor("#CCCCCC")
        mRect.set(left, top, left + w, top + h)
        canvas.drawRoundRect(mRect, radius, radius, mPaint)
        // 滑块
        mPaint.color = Color.WHITE
        val inset = h * 0.1f
        val cx = if (open) left + w - radius else left + radius
        canvas.drawCircle(cx, top + radius, radius - inset, mPaint)
    }
}
