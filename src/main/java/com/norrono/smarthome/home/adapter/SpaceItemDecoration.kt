/*
 * Draws a 1dp-high divider under every visible RecyclerView child, inset horizontally by leftRight
 * on both sides, using the supplied Drawable.
 */
package com.norrono.smarthome.home.adapter

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import com.norrono.smarthome.commonutils.PxUtils

class SpaceItemDecoration
(private val leftRight: Int, private val topBottom: Int, private var mDivider: Drawable) : RecyclerView.ItemDecoration() {

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
    }

    /**
     * 在每个子项下方绘制 1dp 高的分割线
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {

        // With a parent 1080 px wide and a leftRight of 30, the divider spans x from 30 to 1050.
        val left = leftRight
        val right = parent.width - leftRight

        val childCount = parent.childCount

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            val layoutParams = child.layoutParams as RecyclerView.LayoutParams

            // The line starts just below the child's bottom margin and is 1dp high, converted to
            // pixels. Drawing in onDrawOver places it on top of the children.
            val top = child.bottom + layoutParams.bottomMargin
            val bottom = top + PxUtils.dip2px(parent.context, 1f)

            mDivider.setBounds(left, top, right, bottom)
            mDivider.draw(c)
        }
    }
}
