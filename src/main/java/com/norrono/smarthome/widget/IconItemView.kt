/*
 * Row view whose title text, title size, title color and right-arrow image width all come from XML
 * attributes, read once at inflation.
 */
package com.norrono.smarthome.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.norrono.smarthome.R

class IconItemView : LinearLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {

        LayoutInflater.from(context).inflate(R.layout.icon_item_view, this, true)
        val typeArr = context.obtainStyledAttributes(attrs, R.styleable.IconItemView)
        if (typeArr != null) {
            // getDimension returns pixels already converted from the declared unit, hence
            // COMPLEX_UNIT_PX. When the attribute is absent, the 14 fallback is applied as 14
            // pixels.
            val titleSize = typeArr.getDimension(R.styleable.IconItemView_icon_item_title_size, 14f)
            findViewById<TextView>(R.id.itemTitleTv).setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
            val title = typeArr.getString(R.styleable.IconItemView_icon_item_title)
            findViewById<TextView>(R.id.itemTitleTv).text = title

            // The color is read as a string and parsed with Color.parseColor, so it must be color
            // text such as "#RRGGBB".
            val color = typeArr.getString(R.styleable.IconItemView_icon_item_title_color)
            findViewById<TextView>(R.id.itemTitleTv).setTextColor(Color.parseColor(color))
            val widthPx = typeArr.getDimension(R.styleable.IconItemView_icon_item_right_arrow_width, 12f)
            // The inflated params are changed in place and then assigned back, which requests a
            // new layout so the new arrow width takes effect. The 12 fallback is also in pixels.
            val rightArrowParams = findViewById<ImageView>(R.id.img_right_arrow).layoutParams
            rightArrowParams.width = widthPx.toInt()
            findViewById<ImageView>(R.id.img_right_arrow).layoutParams = rightArrowParams

            typeArr.recycle()
        }
    }


}
