/*
 * A cyclic wheel picker of whole hours 0 to 23, with five visible rows, blue text for the selected
 * item and grey text for the rest. The constructor styles the wheel first and then loads the hour
 * list, so the data is in place once the view is built. Reading returns the selected item's value.
 * Writing passes the hour straight to setSelectedItemPosition, which works because each item's
 * position equals its hour.
 */
package com.norrono.smarthome.widget.wheel

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.util.AttributeSet

import com.norrono.smarthome.R
import com.zyyoona7.wheel.WheelView

/**
 * 描述：一天中的时
 */
class HourWheel(context: Context?,attrs:AttributeSet?) : WheelView<Int>(context,attrs){

    /**
     * 被选中的时
     */
    private var mSelectedHour = 0

    init {
        // Cyclic, so scrolling past 23 wraps round to 0.
        setCyclic(true)
        visibleItems =5
        selectedItemTextColor =Color.parseColor("#02BCEF")//设置选种时的颜色
        normalItemTextColor = Color.parseColor("#999999")
        setTextSize(24f, true)

        // The !! throws if the view is created with a null context.
        dividerColor = ContextCompat.getColor(context!!, R.color.colorLineBg)


        initData()
    }




    /**
     * 初始化时数据
     */
    private fun initData() {
        val hourList = ArrayList<Int>(1)
        // Twenty-four entries, 0 to 23, so each item's position equals its value.
        for (i in 0..23) {
            hourList.add(i)
        }
        super.setData(hourList)
    }


    /**
     * 获取当前选中时
     *
     * @return 当前选中时
     */
    fun getSelectedHour(): Int {
        // Returns the selected item's value, which for this list is the hour itself.
        return selectedItemData
    }

    fun setSelectedHour(selectedHour: Int) {
        setSelectedHour(selectedHour, false)
    }

    /**
     * Each shorter overload fills in defaults: no smooth scroll, then a duration of 0.
     */
    fun setSelectedHour(selectedHour: Int, isSmoothScroll: Boolean) {
        setSelectedHour(selectedHour, isSmoothScroll, 0)
    }

    fun setSelectedHour(selectedHour: Int, isSmoothScroll: Boolean, smoothDuration: Int) {
        if (mSelectedHour >= 0 && mSelectedHour <= 23) {
            updateSelectedHour(selectedHour, isSmoothScroll, smoothDuration)
        }
    }

    private fun updateSelectedHour(selectedHour: Int, isSmoothScroll: Boolean, smoothDuration: Int) {
        setSelectedItemPosition(selectedHour, isSmoothScroll, smoothDuration)
    }

}
