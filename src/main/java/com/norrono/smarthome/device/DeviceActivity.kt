package com.norrono.smarthome.device

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.norrono.smarthome.base.BaseActivity
import com.norrono.smarthome.device.deviceall.setting.SettingFragment

class DeviceActivity : BaseActivity(), SettingFragment.SettingCallback {
    private val RESULT_REQUEST_CODE = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment manager restores its fragments after a configuration change.
        if (savedInstanceState == null) {
            // The caller's extras ("devicename") become the settings' arguments.
            replaceFragment(SettingFragment().apply { arguments = intent.extras })
        }
    }

    override fun onAttachFragment(fragment: android.support.v4.app.Fragment?) {
        super.onAttachFragment(fragment)
        (fragment as? SettingFragment)?.setSettingListsner(this)
    }

    //删除设备：告诉打开者，并关闭
    override fun removeDevice() {
        setResult(Activity.RESULT_OK, Intent().putExtra("remove", true))
        finish()
    }

    //设备名称：返回给打开者
    override fun setDeviceName(deviceName: String) {
        setResult(Activity.RESULT_OK, intent.putExtra("devicename", deviceName))
    }
}
