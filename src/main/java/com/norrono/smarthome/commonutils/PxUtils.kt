package com.norrono.smarthome.commonutils

import android.content.Context

/**
 * px和dp sp 转换工具类
 */
object  PxUtils {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
     fun dip2px(context: Context?, dipValue: Float): Int {
        // The context must not be null; !! throws otherwise.
        val scale = context!!.resources.displayMetrics.density
        // Adding 0.5 rounds to nearest: 3dp at density 1.5 gives 5px, not 4.
        return (dipValue * scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    fun sp2px(context: Context?, spValue: Float): Int {
        // scaledDensity also follows the user's font size setting.
        val fontScale = context!!.resources.displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt()
    }
}
