/*
 * A cyclic wheel picker of minutes 0 to 59, styled and built the same way as the hour wheel. Every
 * item's position equals its minute, so a minute value is used directly as the position to select.
 * The setters chain from fewer to more arguments, filling in defaults. The two- and three-argument
 * paths write debug logs under the class's simple name.
 */
package com.norrono.smarthome.widget.wheel

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.util.AttributeSet

import com.norrono.smarthome.R
import com.norrono.smarthome.commonutils.LogUtil
import com.zyyoona7.wheel.WheelView

/**
 * 描述：一小时分钟
 */
class MinuteWheel(context: Context?, attrs: AttributeSet?) : WheelView<Int>(context, attrs) {



    /**
     * 被选中的分钟
     */
    private var mSelectedMinute: Int = 0


    /**
     * Log tag for the setters, taken from the runtime class's simple name.
     */
    private val TAG = this.javaClass.simpleName

    init {
        setCyclic(true)
        visibleItems = 5
        selectedItemTextColor = Color.parseColor("#02BCEF")//设置选种时的颜色
        normalItemTextColor = Color.parseColor("#999999")
        setTextSize(24f, true)

        dividerColor = ContextCompat.getColor(context!!, R.color.colorLineBg)

        initData()
    }


    /**
     * 初始化数据
     */
    private fun initData() {
        // The initial capacity is only 1; the list grows as the 60 minutes are added.
        val minuteList = ArrayList<Int>(1)
        for (i in 0..59) {
            minuteList.add(i)
        }
        super.setData(minuteList)
    }


    /**
     * 获取当前选中分钟
     *
     * @return 当前选中分钟
     */
    fun getSelectedMinute(): Int {
        // Gives the selected item's value, which here is the minute itself.
        return selectedItemData
    }

    fun setSelectedMinute(selectedMinute: Int) {
        // Defaults to an instant jump with no smooth scroll.
        setSelectedMinute(selectedMinute, false)
    }

    fun setSelectedMinute(selectedMinute: Int, isSmoothScroll: Boolean) {
        LogUtil.d(TAG,"setSelectedMinute:"+selectedMinute)
        // A duration of 0 is passed when none is given.
        setSelectedMinute(selectedMinute, isSmoothScroll, 0)
    }

    fun setSelectedMinute(selectedMinute: Int, isSmoothScroll: Boolean, smoothDuration: Int) {
        if (mSelectedMinute >= 0 && mSelectedMinute <= 59) {
            updateSelectedMinute(selectedMinute, isSmoothScroll, smoothDuration)
        }
    }

    private fun updateSelectedMinute(selectedMinute: Int, isSmoothScroll: Boolean, smoothDuration: Int) {
        LogUtil.d(TAG,"updateSelectedMinute==="+selectedMinute+"---"+isSmoothScroll)
        // The minute is used as the position, so minute 45 selects index 45.
        setSelectedItemPosition(selectedMinute, isSmoothScroll, smoothDuration)
    }
}
