package com.norrono.smarthome.device

import android.os.Bundle

import com.norrono.smarthome.base.BaseActivity
import com.norrono.smarthome.device.adddevice.ConnectDeviceFailFragment
import com.norrono.smarthome.device.deviceall.setting.SettingFragment

class DeviceActivity : BaseActivity() {
    private val RESULT_REQUEST_CODE = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var connectDevieFailFragment= ConnectDeviceFailFragment()
        val bundle2=Bundle()
        bundle2.putSerializable("errorflag",ConnectDeviceFailFragment.ERRORSTATE.BIND_ERROR)
        connectDevieFailFragment.arguments=bundle2
        // SettingFragment replaces the content on every onCreate, including re-creation after a
        // configuration change.
        replaceFragment(SettingFragment())
    }
}
