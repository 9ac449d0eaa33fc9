/*
 * Supplies ViewPager pages by inflating the layout resource at each position of the given array,
 * so the page count is the array size. Each inflated view is added to the container and returned
 * as its own page key.
 */
package com.norrono.smarthome.guide

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class CustomizedPagerAdapter(val context: Context, val layouts:IntArray):PagerAdapter()
{
    lateinit var inflater: LayoutInflater
    override fun isViewFromObject(view: View, `object`: Any): Boolean
    {
        // Pages are keyed by their root view, so every layout root must be a ConstraintLayout for
        // these casts.
        return view == `object` as ConstraintLayout
    }

    override fun getCount(): Int
    {
        return layouts.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any
    {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var view = inflater.inflate(layouts[position], null, false)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any)
    {
        container.removeView(`object` as ConstraintLayout)
    }

}
