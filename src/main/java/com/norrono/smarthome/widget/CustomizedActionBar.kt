/*
 * Custom action bar that inflates a fixed layout into itself and then reaches the title text,
 * right menu text, right image and back-arrow frame by looking them up by id on every call.
 * Callers can hide or fetch those parts, recolor the bar and title, and add extra views to the
 * inner bar container. Where an added view sits depends only on the RelativeLayout params passed
 * with it. The title can also come from the cab_title XML attribute at inflation.
 */
package com.norrono.smarthome.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.norrono.smarthome.R
import com.norrono.smarthome.commonutils.PxUtils

import org.jetbrains.anko.textColor

class CustomizedActionBar : RelativeLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * All shorter constructors lead here, so init runs once per instance whichever constructor the
     * inflater or code uses.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {

        // Attaching to this (third argument true) is what lets the findViewById calls on this view
        // reach the bar's children, so inflation must come before the XML title is applied.
        LayoutInflater.from(context).inflate(R.layout.action_bar_view, this, true)
        val typeArr = context.obtainStyledAttributes(attrs, R.styleable.CustomizedActionBar)
        if (typeArr != null) {
            val title = typeArr.getString(R.styleable.CustomizedActionBar_cab_title)
            findViewById<TextView>(R.id.actionTitleTv).text = title
            typeArr.recycle()
        }
    }

    fun setTitle(title: String){
        findViewById<TextView>(R.id.actionTitleTv).text = title
    }

    fun setTitle(title: Int) {
        findViewById<TextView>(R.id.actionTitleTv).setText(title)
    }

    fun setRightMenuVisibility(visibility: Int){
        findViewById<TextView>(R.id.tv_right_menu).visibility = visibility
    }

    fun setRightImgVisibility(visibility: Int){
        findViewById<ImageView>(R.id.im_right_menu).visibility = visibility
    }

    fun getRightMenu(): View? {
        return findViewById<TextView>(R.id.tv_right_menu)
    }

    fun getRightImg(): View?{
        return findViewById<ImageView>(R.id.im_right_menu)
    }

    fun getLeftArrow(): View? {
        return findViewById<FrameLayout>(R.id.backStackFy)
    }

    // Property forms for Kotlin callers (ab.leftArrow / ab.rightMenu); renamed on the JVM so they
    // do not clash with getLeftArrow() / getRightMenu().
    @get:JvmName("leftArrowView")
    val leftArrow: View?
        get() = getLeftArrow()

    @get:JvmName("rightMenuView")
    val rightMenu: View?
        get() = getRightMenu()

    /**
     * Detaches the back-arrow frame from the bar container, so later id lookups through this view
     * no longer reach it.
     */
    fun removeLeftView(){
        findViewById<RelativeLayout>(R.id.bar_container).removeView(findViewById<FrameLayout>(R.id.backStackFy))
    }

    fun addLeftView(view: View){
        findViewById<RelativeLayout>(R.id.bar_container).addView(view)
    }

    /**
     * The left and right variants add to the same container, and the rules in params alone decide
     * where the view lands.
     */
    fun addLeftView(view: View, params: RelativeLayout.LayoutParams){
        findViewById<RelativeLayout>(R.id.bar_container).addView(view, params)
    }

    fun addRightView(view: View, params: RelativeLayout.LayoutParams){
        findViewById<RelativeLayout>(R.id.bar_container).addView(view, params)
    }


    fun setColor(color: Int){
        findViewById<RelativeLayout>(R.id.bar_container)?.setBackgroundColor(color)
    }

    fun setLeftBackIcon(icon: Int){
        findViewById<ImageView>(R.id.backStackIv)?.setBackgroundResource(icon)
    }

    fun setTextColor(color: Int){
        findViewById<TextView>(R.id.actionTitleTv)?.textColor = color
    }

    /**
     * Builds a 20 by 21 dp plus icon pinned to the right edge and centered vertically, with a 16
     * dp right margin. FIT_XY stretches the image to fill exactly that box. The new view is
     * returned so the caller can attach a click listener.
     */
    fun addRightAdd(): View {
        val view = ImageView(context)
        val params = RelativeLayout.LayoutParams(PxUtils.dip2px(context, 20f), PxUtils.dip2px(context, 21f))
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
        params.rightMargin = PxUtils.dip2px(context, 16f)
        view.scaleType = ImageView.ScaleType.FIT_XY
        view.setImageResource(R.mipmap.img_action_bar_right_add)

        addRightView(view, params)
        return view
    }


}
