/*
 * Hosts fragments in one container. replaceFragment stacks a fragment there and records the
 * container id, which onSaveInstanceState and onCreate keep across re-creation and onBackPressed
 * uses to find the visible fragment. Each replaceFragment call adds one back-stack entry, and
 * onCreate also tints the status bar white.
 */
package com.norrono.smarthome.base

import android.os.Bundle
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import com.norrono.smarthome.R
import com.norrono.smarthome.commonutils.StatusBarUtil
import com.norrono.smarthome.myhome.fragment.MyHomeFragment

abstract class BaseActivity : AppCompatActivity() {


    private val TAG = "BaseActivity"

    /**
     * Set by replaceFragment and kept across a re-creation, e.g. after a rotation; onBackPressed
     * looks up the current fragment in this container.
     */
    private var contentID = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without saved state the id is 0 until replaceFragment sets it.
        contentID = savedInstanceState?.getInt("contentID") ?: 0
        //设置状态栏的颜色
        StatusBarUtil.setStatusBar(this, ContextCompat.getColor(this, R.color.colorWhite))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("contentID", contentID)
    }

    fun replaceFragment(fragment: BaseFragment): Unit {
        replaceFragment(android.R.id.content, fragment, null, true)
    }

    fun replaceFragment(fragment: Fragment): Unit {
        replaceFragment(android.R.id.content, fragment, null, true)
    }

    fun replaceFragment(@IdRes id: Int, fragment: BaseFragment): Unit {
        replaceFragment(id, fragment, null, true)
    }

    /**
     * An occupied container keeps its old fragment hidden beneath the new one, so popping the
     * entry shows the old fragment again with its state, and the slide animations apply only in
     * this case. An empty container gets a plain replace.
     */
    fun replaceFragment(@IdRes id: Int, fragment: Fragment, tag: String?, withAnimation: Boolean = true): Unit {
        contentID = id
        val fragmentManager = supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        //如果已经有了碎片
        val beforeFragment = supportFragmentManager.findFragmentById(id)
        if (beforeFragment != null) {
            if (withAnimation) {
                ft.setCustomAnimations(
                        R.animator.fragment_slide_right_in,
                        R.animator.fragment_slide_left_out,
                        R.animator.fragment_slide_left_in,
                        R.animator.fragment_slide_right_out
                )
            }
            ft.hide(beforeFragment)
            ft.add(id, fragment, tag)
            ft.addToBackStack(null)
        } else {
            ft.replace(id, fragment, tag)
            ft.addToBackStack(null)
        }

        ft.commit()
    }

    /**
     * A BaseFragment may consume the press by returning true. Otherwise, one remaining entry means
     * the first fragment is showing, so the activity finishes rather than popping to an empty
     * container; with 2 entries it pops back to the first.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(contentID)
        if (fragment is BaseFragment) {
            if (!fragment.onBackPressed()) {
                if (supportFragmentManager.backStackEntryCount > 1) {
                    super.onBackPressed()
                } else {
                    finish()
                }
            }
        } else if (fragment is MyHomeFragment) {
            if (supportFragmentManager.backStackEntryCount > 1) {
                super.onBackPressed()
            } else {
                finish()
            }
        } else {
            // Any other fragment, or none, gets the default handling.
            super.onBackPressed()
        }
    }

}
