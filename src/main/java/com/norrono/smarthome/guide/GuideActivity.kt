/*
 * Runs a four-page guide in a ViewPager and marks the visible page with one of four dot
 * ImageViews. Setup attaches the adapter and page listener and enables the first dot. Each page
 * selection then clears all dots and enables the one matching the new position. The listener is
 * detached again in onDestroy.
 */
package com.norrono.smarthome.guide

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.widget.ImageView
import com.norrono.smarthome.R

class GuideActivity : AppCompatActivity()
{
    private val TAG="GuideActivity"
    /**
     * Array order fixes page order, and positions 0 to 3 map to dot0 to dot3 in setDotView.
     */
    private val layouts = intArrayOf(R.layout.guide_view1, R.layout.guide_view2, R.layout.guide_view3, R.layout.guide_view4)
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        initView()
    }

    private fun initView()
    {
        val customizedPagerAdapter = CustomizedPagerAdapter(this,layouts)
        findViewById<ViewPager>(R.id.guideViewPager).adapter=customizedPagerAdapter
        findViewById<ViewPager>(R.id.guideViewPager).addOnPageChangeListener(mPageChangeListener)
        setDotView(0)
    }

    private fun setDotView(position: Int)
    {
        // Clearing all dots first leaves only one enabled; for example, selecting page 2 leaves
        // dot2 enabled and the rest disabled.
        resetDotViews()
        when(position)
        {
            0->
            {
                findViewById<ImageView>(R.id.dot0).isEnabled=true
            }
            1->
            {
                findViewById<ImageView>(R.id.dot1).isEnabled=true
            }
            2->
            {
                findViewById<ImageView>(R.id.dot2).isEnabled=true
            }
            3->
            {
                findViewById<ImageView>(R.id.dot3).isEnabled=true
            }
        }
    }

    private fun resetDotViews()
    {
        findViewById<ImageView>(R.id.dot0).isEnabled=false
        findViewById<ImageView>(R.id.dot1).isEnabled=false
        findViewById<ImageView>(R.id.dot2).isEnabled=false
        findViewById<ImageView>(R.id.dot3).isEnabled=false
    }


    /**
     * Property initializers run at construction, before onCreate, so this listener already exists
     * when initView registers it.
     */
    private val mPageChangeListener = object: ViewPager.OnPageChangeListener
    {
        override fun onPageScrollStateChanged(state: Int)
        {
            Log.v(TAG, "---onPageScrollStateChanged---")
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
        {
            Log.v(TAG, "---onPageScrollStateChanged---")
        }

        override fun onPageSelected(position: Int)
        {
            Log.v("devuser", "---onPageSelected---" + position)
            setDotView(position)
        }


    }

    override fun onDestroy()
    {
        super.onDestroy()
        findViewById<ViewPager>(R.id.guideViewPager).removeOnPageChangeListener(mPageChangeListener)
    }


}
