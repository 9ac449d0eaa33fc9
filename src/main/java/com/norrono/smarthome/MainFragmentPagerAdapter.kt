/*
 * Serves a fixed fragment list to a ViewPager. setFragments fills it before the adapter is
 * attached, and getCount reports its size.
 */
package com.norrono.smarthome

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class MainFragmentPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    private val mFragments: MutableList<Fragment?> = ArrayList()
    override fun getItem(position: Int): Fragment {
        // Count equals list size, so modulo leaves valid positions unchanged: 2 % 4 = 2.
        return mFragments[position % mFragments.size]!!
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    fun setFragments(fragments: List<Fragment>) {
        mFragments.addAll(fragments)
    }
}
