/*
 * A compound view that inflates an icon above a text label and sets both up from XML attributes:
 * label text, an icon drawable loaded through Glide, a square icon size, a text size and the gap
 * between icon and text. Taps on the icon go to an OnBtnClick listener. The listener is read only
 * when a tap happens, so it can be registered after inflation.
 */
package com.norrono.smarthome.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.norrono.smarthome.R
import com.norrono.smarthome.commonutils.LogUtils
import com.norrono.smarthome.commonutils.PxUtils

class VerticalButtonLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val TAG = javaClass.simpleName

    /**
     * Null until setOnBtnClickListener is called, and icon taps do nothing until then.
     */
    private var mOnClickListener:OnBtnClick? = null

    init {
        init(context,attrs)
    }

    private fun init(context: Context,attrs: AttributeSet?){
        LayoutInflater.from(context).inflate(R.layout.add_button_layout,this,true)

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerticalButtonLayout)

        typedArray?.let {
            val label = it.getString(R.styleable.VerticalButtonLayout_vbl_label)
            val icon = it.getDrawable(R.styleable.VerticalButtonLayout_vbl_icon)
            // getDimension returns pixels, so the defaults (15dp margin, 15sp text, 72dp icon) are
            // converted to pixels as well.
            val iconMargin = it.getDimension(R.styleable.VerticalButtonLayout_vbl_icon_margin, PxUtils.dip2px(context, 15f).toFloat())
            val textSize = it.getDimension(R.styleable.VerticalButtonLayout_vbl_text_size, PxUtils.sp2px(context, 15f).toFloat())
            LogUtils.d(TAG,"textSize=$textSize")
            val iconSize = it.getDimension(R.styleable.VerticalButtonLayout_vbl_size, PxUtils.dip2px(context, 72f).toFloat())

            findViewById<TextView>(R.id.btn_text).text=label
            // The size is already in pixels, so the plain sp overload would scale it a second
            // time.
            findViewById<TextView>(R.id.btn_text).setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize)
            Glide.with(context)
                .load(icon)
                .into(findViewById<ImageView>(R.id.btn_icon))

            // The cast needs the icon's parent in the inflated layout to be a LinearLayout.
            val btnIconLp = findViewById<ImageView>(R.id.btn_icon).layoutParams as LayoutParams
            btnIconLp.height = iconSize.toInt()
            btnIconLp.width = iconSize.toInt()
            // Width and height both take iconSize, which keeps the icon square.
            findViewById<ImageView>(R.id.btn_icon).layoutParams=btnIconLp


            val btnTextLp = findViewById<TextView>(R.id.btn_text).layoutParams as LayoutParams
            btnTextLp.topMargin=iconMargin.toInt()
            findViewById<TextView>(R.id.btn_text).layoutParams = btnTextLp

            // Only the icon forwards taps, not the label or the layout around it.
            findViewById<ImageView>(R.id.btn_icon).setOnClickListener {
                mOnClickListener?.click()
            }

            it.recycle()
        }
    }

    // 设置点击事件监听
    fun setOnBtnClickListener(listener: OnBtnClick) {
        mOnClickListener = listener
    }

    interface OnBtnClick{
        fun click()
    }
}
