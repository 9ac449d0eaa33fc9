/*
 * Shows a control page for one device passed in the fragment arguments under "data". onCreate
 * reads that DeviceInfo. initView then titles the action bar with the device name and points the
 * back arrow's clicks at this fragment. onClick sends an arrow tap to the host activity's back
 * handling.
 */
package com.norrono.smarthome.scene.devicescontrol

import android.os.Bundle
import android.view.View
import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseActivity
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.scene.editscene.model.DeviceInfo
import com.norrono.smarthome.widget.CustomizedActionBar

class DeviceControlFragment : BaseFragment(R.layout.fragment_device_switch) {
    private var mData: DeviceInfo? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            if (arguments!!.getParcelable<DeviceInfo>("data") != null) {
                mData = arguments!!.getParcelable("data")
            }
        }
    }

    override fun initView() {
        // Without a "data" argument the action bar keeps its layout title, but the back arrow is
        // still wired below.
        if (mData != null) {
            view!!.findViewById<CustomizedActionBar>(R.id.ab_device_contol)?.setTitle(
                mData!!.deviceName
            )
        }
        view!!.findViewById<CustomizedActionBar>(R.id.ab_device_contol).leftArrow?.setOnClickListener(
            this
        )
    }

    override fun onClick(v: View?) {
        when (v) {
            // The arrow is looked up again on each click and compared with the clicked view; the
            // cast needs the host to be a BaseActivity.
            view!!.findViewById<CustomizedActionBar>(R.id.ab_device_contol).leftArrow -> {
                (activity as BaseActivity).onBackPressed()
            }
        }
    }
}
