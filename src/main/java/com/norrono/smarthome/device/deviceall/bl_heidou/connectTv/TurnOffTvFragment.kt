/*
 * Entry screen of the TV flow. The back arrow goes back through the host activity, and the
 * turn-off button swaps in ConfigurationTvFragment.
 */
package com.norrono.smarthome.device.deviceall.bl_heidou.connectTv

import android.view.View
import android.widget.Button
import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.device.DeviceActivity
import com.norrono.smarthome.widget.CustomizedActionBar

class TurnOffTvFragment : BaseFragment(R.layout.fragment_turn_off_tv), View.OnClickListener{
    override fun onClick(p0: View?) {
        // Both branches cast activity to DeviceActivity, so this fragment must be hosted there or
        // a click throws ClassCastException.
        when (p0) {
            view!!.findViewById<CustomizedActionBar>(R.id.ab_turn_off_tv).leftArrow -> {
                (activity as DeviceActivity).onBackPressed()
            }
            view!!.findViewById<Button>(R.id.btn_tv_turnoff) -> {
                (activity as DeviceActivity).replaceFragment(ConfigurationTvFragment())
            }
        }
    }
    override fun initView() {
        view!!.findViewById<CustomizedActionBar>(R.id.ab_turn_off_tv).leftArrow?.setOnClickListener(this)
        view!!.findViewById<Button>(R.id.btn_tv_turnoff).setOnClickListener(this)
    }
}
