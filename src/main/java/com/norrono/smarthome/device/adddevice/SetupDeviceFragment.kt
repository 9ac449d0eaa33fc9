/*
 * Shows the setup screen for a chosen device. onCreate takes an icon resource id from the
 * arguments, and initView puts it in the image view. Each change of the checkbox sets whether the
 * Next button is enabled. Both the back arrow and Next return through the hosting DeviceActivity's
 * onBackPressed.
 */
package com.norrono.smarthome.device.adddevice

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView

import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.device.DeviceActivity
import com.norrono.smarthome.widget.CustomizedActionBar

class SetupDeviceFragment : BaseFragment(R.layout.fragment_setup_device) {
    private var mDeviceIcon :Int? =null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments exist but lack the key, Bundle.getInt returns 0. With no arguments the id
        // stays null.
        mDeviceIcon = if (arguments != null) {
            arguments?.getInt("deviceicon")

    } else {
        null
    }

    }
    override fun initView() {
        requireView().findViewById<CustomizedActionBar>(R.id.ab_set_up).leftArrow?.setOnClickListener(this)

        requireView().findViewById<CheckBox>(R.id.checkbox1).setOnCheckedChangeListener { _, isChecked ->
            requireView().findViewById<Button>(R.id.btn_next1)?.isEnabled = isChecked
        }
        requireView().findViewById<Button>(R.id.btn_next1).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.img_add_new_device)?.setImageResource(mDeviceIcon!!)
    }




    override fun onClick(v: View?) {
        when (v) {
            requireView().findViewById<CustomizedActionBar>(R.id.ab_set_up).leftArrow -> {
                (activity as DeviceActivity).onBackPressed()
            }
            requireView().findViewById<Button>(R.id.btn_next1) -> {
                (activity as DeviceActivity).onBackPressed()
            }
        }
    }

}
