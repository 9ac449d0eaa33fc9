/*
 * Clickable, focusable tile that shows a title and an icon taken from XML attributes, and swaps
 * the icon when the view gains or loses focus. The normal and focus icon resource ids are read
 * once at inflation. A focus listener captures them and reloads the ImageView through Glide on
 * each focus change.
 */
package com.norrono.smarthome.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.norrono.smarthome.R

class IconItemVerticalView : LinearLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {

        LayoutInflater.from(context).inflate(R.layout.icon_item_vertical_view, this, true)
        // Without being focusable this view never gains focus, so the listener below would never
        // swap the icon.
        isClickable = true
        isFocusable = true
        val typeArr = context.obtainStyledAttributes(attrs, R.styleable.IconItemVerticalView)
        if (typeArr != null) {
            val title = typeArr.getString(R.styleable.IconItemVerticalView_iiv_title)
            findViewById<TextView>(R.id.tv_title).text = title

            // If an icon attribute is missing, its resource id is 0 here.
            val normalIcon = typeArr.getResourceId(R.styleable.IconItemVerticalView_iiv_normal_icon, 0)
            val focusIcon = typeArr.getResourceId(R.styleable.IconItemVerticalView_iiv_focus_icon, 0)
            this.setOnFocusChangeListener(object: View.OnFocusChangeListener{
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (hasFocus){
                        Glide.with(this@IconItemVerticalView.context).load(focusIcon).into(findViewById<ImageView>(R.id.image))
                    } else {
                        Glide.with(this@IconItemVerticalView.context).load(normalIcon).into(findViewById<ImageView>(R.id.image))
                    }
                }
            })
            // Shows the normal icon until the first focus change.
            Glide.with(getContext()).load(normalIcon).into(findViewById<ImageView>(R.id.image))
            typeArr.recycle()
        }
    }


}
