/*
 * Shows a device name for editing and passes delete requests and the edited name to a
 * SettingCallback. onCreate takes the name from the "devicename" argument. initView puts it into
 * the text field and routes the back arrow, the delete button and two rows to onClick. A listener
 * must be registered through setSettingListener, or these actions have no effect outside the
 * fragment.
 */
package com.norrono.smarthome.device.deviceall.setting

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout

import com.norrono.smarthome.R
import com.norrono.smarthome.base.BaseFragment
import com.norrono.smarthome.device.DeviceActivity
import com.norrono.smarthome.widget.CustomizedActionBar

//在修改设备信息、共享设备、删除设备时候。将会有用。
class SettingFragment:BaseFragment(R.layout.fragment_device_setting) {

    private var mSettingCallback:SettingCallback?=null

    //设备名称，由参数 "devicename" 传递过来。
    private var mDeviceName:String="设备名称"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments or the key is absent, the default name is kept.
        if (arguments?.getString("devicename") != null) {
            mDeviceName = arguments?.getString("devicename")!!
        }
    }

    override fun initView() {
        //获取传递过来的数据。
        requireView().findViewById<EditText>(R.id.et_device_name).setText(mDeviceName)

        //获取控件，设置点击事件
        requireView().findViewById<CustomizedActionBar>(R.id.ab_device_setting).getLeftArrow()
            ?.setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btn_delete_device).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_share).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_add_child_device).setOnClickListener(this)
    }

    override fun onClick(p0: View?) {
        when (p0) {
            requireView().findViewById<CustomizedActionBar>(R.id.ab_device_setting).getLeftArrow() -> {
                (activity as DeviceActivity).onBackPressed()
            }
            requireView().findViewById<Button>(R.id.btn_delete_device) -> {
                // Does nothing when no listener has been registered.
                mSettingCallback?.removeDevice()
            }
            requireView().findViewById<RelativeLayout>(R.id.rl_share) -> {

            }
            requireView().findViewById<RelativeLayout>(R.id.rl_add_child_device) -> {

            }
        }
    }

    /**
     * This runs on every stop, not only when leaving the screen, so the callback can receive the
     * name several times.
     */
    override fun onStop() {
        super.onStop()
        //退出时候，将数据(也就是设备名称)传递回去。
        mSettingCallback?.setDeviceName(requireView().findViewById<EditText>(R.id.et_device_name).text.toString())
    }

    /**
     * Only one listener is held, and each call replaces the previous one.
     */
    fun setSettingListener(listener:SettingCallback){
        mSettingCallback=listener
    }

    interface SettingCallback{
        public fun removeDevice()
        public fun setDeviceName(deviceName:String)
    }

}
