/*
 * ViewPager whose swiping can be switched off. While isCanScroll is false, both touch hooks return
 * false before the ViewPager logic runs, so drags are neither intercepted from child views nor
 * handled as page swipes.
 */
package com.norrono.smarthome.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class CustomizedViewPager : ViewPager {
    private var isCanScroll = true

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : this(context, null)

    fun setCanScroll(isCanScroll: Boolean) {
        this.isCanScroll = isCanScroll
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return isCanScroll && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return isCanScroll && super.onTouchEvent(ev)
    }
}
