/*
 * Shows a delay-setting screen whose action bar has a back arrow and a finish button, with fixed
 * delay texts and both switches set to open. initView registers the fragment as the click listener
 * for both action-bar views. onClick tells the two apart by comparing the clicked view with each
 * of them. Back returns through the hosting DeviceActivity, and finish only shows a toast.
 */
package com.norrono.smarthome.device.deviceall.bl_socket

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.device.DeviceActivity
import com.norrono.smarthome.widget.CustomizedActionBar
import com.norrono.smarthome.widget.SwitchButton

/**
 * @desc   :  添加延时
 */
class AddDelayedFragment : BaseFragment(R.layout.fragment_add_delayed_fragment) {

    override fun initView() {

        requireView().findViewById<CustomizedActionBar>(R.id.ab_add_delayed).leftArrow?.setOnClickListener(this)
        // 右边
        (requireView().findViewById<CustomizedActionBar>(R.id.ab_add_delayed).rightMenu as TextView).setText(R.string.button_finished)
        (requireView().findViewById<CustomizedActionBar>(R.id.ab_add_delayed).rightMenu as TextView).setTextColor(Color.parseColor("#249723"))
        requireView().findViewById<CustomizedActionBar>(R.id.ab_add_delayed).rightMenu?.visibility = View.VISIBLE
        requireView().findViewById<CustomizedActionBar>(R.id.ab_add_delayed).rightMenu?.setOnClickListener(this)

        // 延时
        requireView().findViewById<TextView>(R.id.tv_delayed_open).setText("1小时30分钟")
        requireView().findViewById<TextView>(R.id.tv_delayed_close).setText("2小时30分钟")

        requireView().findViewById<SwitchButton>(R.id.swicth_open).setState(SwitchButton.State.OPEN)
        requireView().findViewById<SwitchButton>(R.id.swicth_close).setState(SwitchButton.State.OPEN)
    }

    override fun onClick(v: View?) {

        // The arrow and right menu are looked up again on each click and matched by identity, so
        // any other view reaching this listener does nothing.
        if (v == requireView().findViewById<CustomizedActionBar>(R.id.ab_add_delayed).leftArrow) {

            (activity as DeviceActivity).onBackPressed()

        } else if (v == requireView().findViewById<CustomizedActionBar>(R.id.ab_add_delayed).rightMenu) {
            showToast("完成")
        }
    }
}
