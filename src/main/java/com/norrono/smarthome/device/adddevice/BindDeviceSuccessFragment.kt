/*
 * Confirmation screen shown after a device is bound. Glide loads the success image, Finish only
 * shows a toast, and the back arrow goes to DeviceActivity's back handling.
 */
package com.norrono.smarthome.device.adddevice

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.device.DeviceActivity
import com.norrono.smarthome.widget.CustomizedActionBar

class BindDeviceSuccessFragment : BaseFragment(R.layout.fragment_bind_device_success) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }


    override fun initView() {
        view!!.findViewById<Button>(R.id.btn_finished).setOnClickListener(this)
        view!!.findViewById<CustomizedActionBar>(R.id.ab_bind_device_success).leftArrow?.setOnClickListener(this)
        // Uses context!!, so this throws if the fragment is not attached.
        Glide.with(context!!).load(R.mipmap.img_connecting_success).into(view!!.findViewById<ImageView>(R.id.img_bind_success))
    }

    override fun onClick(v: View?) {
        if (v == view!!.findViewById<Button>(R.id.btn_finished)) {
            // Finish shows only a toast and does not leave the screen.
            showToast("完成")
        } else if (v == view!!.findViewById<CustomizedActionBar>(R.id.ab_bind_device_success).leftArrow) {
            (activity as DeviceActivity).onBackPressed()
        }
    }


}
