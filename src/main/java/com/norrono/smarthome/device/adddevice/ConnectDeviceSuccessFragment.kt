/*
 * Shows the success screen after adding a device. initView loads the success image with Glide and
 * routes the finish button and the action bar's back arrow to onClick. onClick tells them apart by
 * comparing view identity: finish shows a toast, and back goes to the host's onBackPressed, which
 * needs a DeviceActivity host.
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

class ConnectDeviceSuccessFragment : BaseFragment(R.layout.fragment_connect_success) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        requireView().findViewById<Button>(R.id.btn_finished).setOnClickListener(this)
        requireView().findViewById<CustomizedActionBar>(R.id.ab_connect_success).leftArrow?.setOnClickListener(this)
        Glide.with(context!!).load(R.mipmap.img_connecting_success).into(requireView().findViewById<ImageView>(R.id.img_connect_success))//加载图片

    }

    override fun onClick(v: View?) {
        when (v) {
            requireView().findViewById<Button>(R.id.btn_finished) -> {
                showToast("完成")

            }
            requireView().findViewById<CustomizedActionBar>(R.id.ab_connect_success).leftArrow -> {
                (activity as DeviceActivity).onBackPressed()
            }
        }
    }

}
